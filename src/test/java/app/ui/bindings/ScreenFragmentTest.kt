/*
 * Drives the app's block screens through a Device against a local AudioBackend. The screen is very
 * tall, so every block lays out at once and can be found by its text. The device is not signed in
 * at construction; each test logs in itself, through the device or the UserRepository in Koin.
 * Some tests first store progress or subscriptions. Helpers read a view's top on screen, a row's
 * progress indicator, the small tiles' view holders and the selected bottom tab. pullToRefresh
 * calls the refresh listener directly. An outage is simulated by stopping the backend and
 * restarting it on the same port.
 */
package app.ui.bindings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.events.BlockDetailsFragment
import app.feed.EpisodeProgress
import app.playback.PlaybackConnection
import app.playlist.UserRepository
import app.playlist.idleUntil
import backend.AudioBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import episode.EpisodeDetailsFragment
import episode.EpisodeOptionsFragment
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import podcast.PodcastOverviewFragment
import start.Device
import start.back
import start.find
import start.openTab
import start.opened
import start.rowOf
import start.shownViews
import start.tap
import start.texts
import start.waitFor
import weldalin.EpisodeViewHolder
import weldalin.SmallTilesOptionsFragment
import java.net.URI

/** The backend's screens of blocks, on a screen tall enough to show each block, as a logged-in user reaches them. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class, qualifiers = "h8000dp",
    shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ScreenFragmentTest {
    /**
     * A var because outage tests replace it with a backend restarted on the same port.
     */
    private var backend = AudioBackend().start()
    /**
     * Not signed in here, unlike the other fragment tests; each test signs in itself.
     */
    private val device = Device(backend.baseUrl)
    /**
     * A getter, so the repository is looked up in Koin's global context at each use instead of
     * when the test class is built.
     */
    private val users get() = GlobalContext.get().get<UserRepository>()

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /**
     * getLocationOnScreen fills x then y; index 1 is the y, used to compare rows.
     */
    private fun View.top() = IntArray(2).also(::getLocationOnScreen)[1]

    /** Whether the row of [title] shows its episode's progress. */
    private fun Device.progressShown(title: String): Boolean {
        // Throws if the title isn't shown, then climbs parents until the row container; a non-View
        // parent before the container makes the cast fail.
        var row = find(title)!!
        while (row.id != R.id.container) row = row.parent as View
        return row.findViewById<View>(R.id.progressIndicator).isShown
    }

    /** The podcasts of the small tiles shown, with whether each shows the "new" label. */
    private fun smallTiles() = device.shownViews().mapNotNull { view ->
        (view.parent as? RecyclerView)?.getChildViewHolder(view) as? EpisodeViewHolder
    }.map { it.item!!.item.title to it.binding.newLabel.isShown }

    /**
     * Compared in the tests with the same numbers openTab takes.
     */
    private fun tabShown() = device.activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId

    /** Pulls the shown screen down: what SwipeRefreshLayout tells its listener once its spinner has come down (its animation doesn't run here). */
    private fun pullToRefresh() {
        // The first SwipeRefreshLayout among the shown views is taken.
        val swipe = device.shownViews().first { it is SwipeRefreshLayout } as SwipeRefreshLayout
        // Set first so the layout is in its refreshing state when the listener runs. The listener
        // field is private, so it is read by reflection, which throws if no field has that name.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun `the discover screen draws each kind of block, with the time played of an episode, and tracks its view`() {
        device.login()
        // Stores progress with no time left for episode 301 before launch, so the screen reads it
        // when it loads.
        runBlocking { users.processEpisodeProgress(EpisodeProgress(301, timeLeft = 0, durationSeconds = 1)) }
        device.launch().openTab(0)

        val expected = listOf(
            "Nieuw", "Aflevering Woensdag: de storm",                                        // carousel
            "Podcasts", "Ochtendnieuws", "De wetenschapsbijlage",                           // tiles
            "Rubrieken", "Mijn podcasts", "De podcasts die je volgt",                        // links
            "Van nieuw naar oud", "Alle afleveringen", "Dinsdag: het vaccin",               // list
            "Serie Het verhaal van de Zuiderzee",                                            // big tile
            "Wetenschap", "Zwarte gaten",                                                    // tile carousel
            "Aflevering Deel 1: de afsluiting", "1 februari 2021 • 0 min",                   // list detail
            "Vandaag", "Storm op komst", "Windkracht tien aan de kust.", "Luister nu", "Volgen", // coming soon
        )
        // A set difference: it lists only the expected texts missing from the screen, so extra
        // texts don't fail it and the missing ones are named in the failure.
        assertEquals(expected - device.texts().toSet(), emptyList<String>())
        // two tiles to a row; the list's and the list detail's rows show how much of an episode was played
        assertEquals(device.find("Ochtendnieuws")!!.top(), device.find("De wetenschapsbijlage")!!.top())
        // The big tile sits below the row of two tiles.
        assertTrue(device.find("De wetenschapsbijlage")!!.top() < device.find("Het verhaal van de Zuiderzee")!!.top())
        assertEquals(listOf(false, true), listOf("Maandag: de verkiezingen", "Deel 1: de afsluiting").map { device.progressShown(it) })
        assertTrue(device.progressShown("Aflevering Deel 1: de afsluiting"))

        val views = Firebase.analytics.events.filter { it.first == "screen_view" }.map { it.second!!.getString("screen_name") }
        // The discover screen's view is tracked under the name ontdekken.
        assertTrue("ontdekken" in views)
    }

    @Test
    fun `following a podcast on the coming-soon widget puts it in my podcasts, unfollowing takes it out again`() {
        device.login().launch().openTab(2)
        // A user who follows nothing sees the empty view with its link to the catalogue.
        assertTrue(device.find("Je volgt nog geen podcasts")!!.isShown && device.find("Bekijk het aanbod")!!.isShown)

        // The button's text turns from Volgen to Volgend once following has gone through.
        device.openTab(0).tap("Volgen").waitFor("Volgend")
        device.openTab(2)
        // The followed podcast shows as one small tile with its new label.
        assertEquals(listOf("Ochtendnieuws" to true), smallTiles())

        device.openTab(0).tap("Volgend").waitFor("Volgen")
        device.openTab(2)
        // Unfollowing leaves no small tiles, and the empty view shows again.
        assertEquals(emptyList<Any>(), smallTiles())
        assertTrue(device.find("Bekijk het aanbod")!!.isShown)
    }

    @Test
    fun `the coming-soon widget plays its episode, or opens the paywall of a pay-walled one to a user who hasn't paid`() {
        // Signs in through the repository rather than the device, before launch.
        runBlocking { users.login("bram@audio.example", "luisteren123") }
        device.launch().openTab(0)
        // Read after launch; the !! fails if no playback connection exists yet.
        val player = PlaybackConnection.instance!!
        device.tap("Luister nu")
        // Waits for item 103 to play and reach position 1000, then for Woensdag's row to show its
        // progress.
        idleUntil { player.currentItem?.description?.mediaId == "103" && player.currentState.position == 1000L }
        idleUntil { device.progressShown("Woensdag: de storm") }

        device.rowOf("De eerste prikken").findViewById<View>(R.id.playButton).performClick()
        // The pay-walled episode doesn't play; instead an activity is started for the subscription
        // page.
        idleUntil { shadowOf(device.app).peekNextStartedActivity()?.dataString == "https://audio.example/abonneren" }
    }

    @Test
    fun `pulling the screen reloads it, without the backend the no-connection view shows and its retry reloads`() {
        device.login().launch().openTab(0)
        // The backend stops after the screen has loaded, so only the refresh meets the outage.
        backend.stop()
        pullToRefresh()
        device.waitFor("Opnieuw proberen")
        // The error view replaces the content, so Nieuw is gone.
        assertTrue(device.find("Nieuw") == null)
        val errors = Firebase.analytics.events.filter { it.first == "nrc_error" }.map { it.second!!.getString("screen_name") }
        // The error is tracked with the screen's name.
        assertTrue("ontdekken" in errors)

        // Restarted on the same port so the app's base URL reaches it again.
        backend = AudioBackend().start(URI(backend.baseUrl).port)
        device.tap("Opnieuw proberen").waitFor("Nieuw")
        assertTrue(device.find("Opnieuw proberen") == null)
    }

    @Test
    fun `taps open a podcast's series page, an episode's details, a link's tab or block, a header's block, an item's options`() {
        device.login().launch().back() // the tips over the tabs
        device.openTab(0).tap("Ochtendnieuws")
        // Each tap opens a screen, checked by its arguments or block id; back returns to the
        // discover screen for the next tap.
        assertEquals(11, device.opened<PodcastOverviewFragment>().requireArguments().getInt("EXTRA_PODCAST_ID"))
        device.back()
        device.tap("Dinsdag: het vaccin")
        assertEquals(102, device.opened<EpisodeDetailsFragment>().requireArguments().getInt("EXTRA_EPISODE_ID"))
        device.back()
        device.tap("Wetenschap")
        // The tile carousel's header opens block 15, and the tiles' Podcasts header opens block
        // 11.
        assertEquals(15, device.opened<BlockDetailsFragment>().blockInfo.id)
        device.back()
        device.tap("Podcasts")
        assertEquals(11, device.opened<BlockDetailsFragment>().blockInfo.id)
        device.back()
        device.rowOf("Maandag: de verkiezingen").findViewById<View>(R.id.options).performClick()
        assertEquals(101, device.opened<EpisodeOptionsFragment>().requireArguments().getInt("EXTRA_EPISODE_ID"))
        device.back()
        // The Mijn podcasts link switches to tab 2; the empty view's link there switches back to
        // tab 0.
        device.tap("Mijn podcasts")
        idleUntil { tabShown() == 2 }
        device.tap("Bekijk het aanbod")
        idleUntil { tabShown() == 0 }
    }

    @Test
    fun `the small-tiles options sort my podcasts and show or hide their labels`() {
        device.login()
        // Podcast 12 is followed before 11; the default order below still shows Ochtendnieuws
        // first.
        runBlocking { users.subscribePodcast(12); users.subscribePodcast(11) }
        device.launch().back() // the tips over the tabs
        device.openTab(2)
        assertEquals(listOf("Ochtendnieuws" to true, "De wetenschapsbijlage" to true), smallTiles())
        // Both new labels share one top, so the two tiles share a row.
        assertEquals(1, device.shownViews().filter { it.id == R.id.newLabel }.map { it.top() }.distinct().size) // on one row

        device.tap("Opties")
        device.opened<SmallTilesOptionsFragment>()
        device.tap("Alfabetisch")
        // Alphabetical order puts De wetenschapsbijlage first.
        idleUntil { smallTiles() == listOf("De wetenschapsbijlage" to true, "Ochtendnieuws" to true) }
        device.tap("Labels verbergen")
        // Hiding the labels keeps the order and hides both labels.
        idleUntil { smallTiles() == listOf("De wetenschapsbijlage" to false, "Ochtendnieuws" to false) }
    }
}
