/*
 * Tests the main screen of a logged-in user, started through a Device on a fresh AudioBackend: the
 * bottom tabs and their roots, each tab's back stack, the first-start tips, every navigation a
 * screen can ask for, links naming content, the mini player and the sleep timer countdown. The
 * getters read the current activity, its fragments and Koin's global context anew on each use,
 * since the activity is replaced as screens change. The helpers click or press back and then
 * settle the device, and named() reduces a fragment to its class and ids, so screens are compared
 * as short strings. After each test the device is stopped before the backend.
 */
package nl.selsaren.galnolia.ui.main

import android.content.Intent
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.feed.BlockInfo
import app.main.ContentTarget
import app.navigation.Navigator
import app.playlist.PodcastRepository
import app.playlist.UserRepository
import app.playlist.idleUntil
import app.playlist2.PlaylistTarget
import backend.AudioBackend
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import howto.HowToFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.data.local.LayoutType
import nl.selsaren.galnolia.data.local.SectionLayout
import nl.selsaren.galnolia.databinding.FragmentMiniPlayerBinding
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.ui.landing.LandingActivity
import nl.selsaren.galnolia.ui.option.OptionDisplayMode
import nl.selsaren.galnolia.ui.option.OptionFilterMode
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import player.PlaybackController
import start.Device
import java.net.URI

/** The main screen of a logged-in user, from the launcher on the backend stand-in: tabs, back stacks, tips, navigation, mini player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainActivityTest {
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl)
    private val main get() = device.activity as MainActivity
    private val koin get() = GlobalContext.get()
    /**
     * Null once the tips have all been closed, or when the start shows none.
     */
    private val howTo get() = main.supportFragmentManager.fragments.filterIsInstance<HowToFragment>().firstOrNull()
    private val overlay get() = main.supportFragmentManager.findFragmentById(R.id.overlayContainer)
    /**
     * The first child of the bottom navigation holds one item view per tab, in menu order, which
     * tab(index) clicks.
     */
    private val tabViews get() = main.binding.bottomNavigation.getChildAt(0) as ViewGroup

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /** The app launched logged in, with its first start's tips closed by back. */
    private fun start() {
        device.login().launch()
        // The first start shows a tip over the tabs; one back closes it, so the tests that call
        // start() begin on a plain main screen.
        back()
    }

    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        device.settle()
    }

    private fun tab(index: Int) {
        tabViews.getChildAt(index).performClick()
        device.settle()
    }

    /** A fragment's class and the ids it was opened with. */
    private fun Fragment?.named() = this?.run { javaClass.simpleName + arguments?.run { keySet().filter { it.endsWith("_ID") }.sorted().map { get(it) } }.orEmpty() }

    /** The top of the current tab. */
    private fun top() = main.navigator.currentFrag.named()

    @Test
    fun `the bootstrap's tabs show with their titles, icons and root screens, the second one first on the first start`() {
        // Launched without start(), so this is the first start with its tips still showing.
        device.login().launch()

        val menu = main.binding.bottomNavigation.menu
        assertEquals(listOf("Ontdek", "Zoeken", "Mijn podcasts", "Afspeellijst"), menu.children.map { it.title.toString() }.toList())
        val icons = listOf(R.drawable.ic_tab_discover, R.drawable.ic_tab_search, R.drawable.ic_tab_my_podcasts, R.drawable.ic_tab_playlist)
        assertEquals(icons, menu.children.map { shadowOf(it.icon).createdFromResId }.toList())
        // On the first start the selected item id is 1, the second tab.
        assertEquals(1, main.binding.bottomNavigation.selectedItemId)
        // Clicks the tabs in order and reads the top of each, so every tab's root screen is
        // checked after its own click.
        assertEquals(
            listOf("ScreenFragment[1]", "SearchFragment[]", "ScreenFragment[3]", "PlaylistFragment[]"),
            (0..3).map { tab(it); top() }
        )
    }

    @Test
    fun `each tab keeps its screens, back pops them and leaves the app at a root, and tapping the tab again goes to its root and top`() {
        start()
        tab(0)
        // The podcast is pushed onto tab 0, the tab then selected.
        koin.get<Navigator>().openPodcast(12)
        device.settle()
        tab(2)
        assertEquals("ScreenFragment[3]", top())
        tab(0)
        // Back on tab 0 after visiting tab 2, the pushed podcast is still on top.
        assertEquals("PodcastOverviewFragment[12]", top())
        back()
        assertEquals("ScreenFragment[1]", top())

        koin.get<Navigator>().openPodcast(12)
        device.settle()
        // Tapping the selected tab while a screen is pushed returns to its root.
        tab(0)
        assertEquals("ScreenFragment[1]", top())
        val list = main.navigator.currentFrag!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        device.settle()
        assertTrue(list.computeVerticalScrollOffset() > 0)
        // A second tap on the tab when already at its root scrolls the list back to the top.
        tab(0)
        assertEquals(0, list.computeVerticalScrollOffset())

        assertFalse(main.isFinishing)
        // Back at a tab's root finishes the activity.
        back()
        assertTrue(main.isFinishing)
    }

    @Test
    fun `on the first start a tip points at each tab in turn, a tap shows the next, and after the last none show again`() {
        device.login().launch()

        val tips = (0..3).map { index ->
            val tip = howTo!!.binding
            // The tab's horizontal centre, e.g. x 270 and width 270 give 405; the tip's bubble
            // must span it.
            val tabCenter = tabViews.getChildAt(index).run { x + width / 2 }
            assertTrue(tip.howToBubble.x < tabCenter && tabCenter < tip.howToBubble.x + tip.howToBubble.width)
            // The tip's text is read before the tap on its root shows the next one.
            tip.description.text.toString().also { tip.root.performClick(); device.settle() }
        }
        assertEquals(listOf("Nieuwe afleveringen en podcasts", "Zoek een podcast of aflevering", "De podcasts die je volgt", "Wat je hierna hoort"), tips)
        assertNull(howTo)

        // A second launch shows no tips and selects the first tab, unlike the first start.
        device.launch()
        assertNull(howTo)
        assertEquals(0, main.binding.bottomNavigation.selectedItemId)
    }

    @Test
    fun `each navigation a screen asks for opens its screen, sheet, page or the system's chooser`() {
        start()
        tab(0)
        val navigator = koin.get<Navigator>()
        // The podcast and its episodes are fetched first so the details and share navigations
        // below can be given real objects.
        val (podcast, episodes) = runBlocking { koin.get<PodcastRepository>().getPodcastWithEpisodes(12, 1, 10) }
        val started = shadowOf(device.app)
        val site = URI(backend.baseUrl)
        // Checks in a fixed order: an open sheet, then the overlay, then a started activity,
        // otherwise the current tab and its top. The intent is only peeked at, not taken. A
        // chooser has no data string, so its text comes from the wrapped intent's EXTRA_TEXT.
        fun shown(): String {
            val intent = started.peekNextStartedActivity()
            return main.navigator.currentDialogFrag?.let { "sheet ${it.named()}" }
                ?: overlay?.let { "over ${it.named()}" }
                ?: intent?.let { "${it.action} ${it.dataString ?: it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)}" }
                ?: "tab ${main.navigator.currentStackIndex} ${top()}"
        }
        // The state after tab(0), to which each round of the loop must return.
        val root = shown()
        // Cleared so the later paywall screen_view check only sees events from these navigations.
        Firebase.analytics.events.clear()

        // Each navigation paired with what shown() must report: a tab and its top, the overlay, a
        // sheet, or a started intent's action and data.
        val opened = listOf(
            { navigator.openPodcast(12) } to "tab 0 PodcastOverviewFragment[12]",
            { navigator.showPodcastDetails(podcast) } to "tab 0 PodcastDetailsFragment[]",
            { navigator.openEntity(3) } to "tab 0 ScreenFragment[3]",
            { navigator.openBlock(BlockInfo(11, "nieuw", LayoutType.LIST, null, "Nieuw", "", "", SectionLayout.UNKNOWN, false)) } to "tab 0 BlockDetailsFragment[]",
            { navigator.openPlaylist() } to "tab 0 PlaylistFragment[]",
            { navigator.openDownloads() } to "tab 0 DownloadOverviewFragment[]",
            { navigator.openSearch() } to "tab 0 SearchFragment[]",
            { navigator.selectTab(2) } to "tab 2 ScreenFragment[3]",
            { navigator.openEpisode(201, QueueBehaviour.ALL_EPISODES) } to "over EpisodeDetailsFragment[201]",
            { navigator.addToPlaylist(PlaylistTarget.Episode(201)) } to "over AddToPlaylistFragment[]",
            { navigator.showSelectPlaylist() } to "over PlaylistOverviewFragment[]",
            { navigator.openEpisode(201, OptionDisplayMode.Full) } to "sheet EpisodeOptionsFragment[201]",
            { navigator.openPodcastOptions(12, OptionFilterMode.Full) } to "sheet PodcastOptionsFragment[12]",
            { navigator.openPodcastPreferences(12) } to "sheet PodcastPreferencesFragment[12]",
            { navigator.openSmallTilesOptions() } to "sheet SmallTilesOptionsFragment[]",
            { navigator.openQueue() } to "sheet QueueFragment[]",
            { navigator.showCreatePlaylist() } to "sheet PlaylistEditDialogFragment[]",
            { navigator.showRenamePlaylist(1) } to "sheet PlaylistEditDialogFragment[]",
            { navigator.showPlaylistOptions(1) } to "sheet PlaylistOptionsSheet[1]",
            { navigator.openUrl("https://audio.example/help") } to "${Intent.ACTION_VIEW} https://audio.example/help",
            { navigator.openPaywall("https://audio.example/abonneren") } to "${Intent.ACTION_VIEW} https://audio.example/abonneren",
            { navigator.shareEpisode(episodes[0]) } to "${Intent.ACTION_CHOOSER} Het geheugen van bijen ${site.resolve("/episodes/202")}",
            { navigator.sharePodcast(podcast) } to "${Intent.ACTION_CHOOSER} De wetenschapsbijlage ${site.resolve("/podcasts/12")}",
        )
        // Each round opens, waits until the state changes, asserts, then undoes every kind of
        // navigation and waits for the root again, so no round sees what the previous one left
        // behind.
        for ((open, expected) in opened) {
            open()
            idleUntil { shown() != root }
            assertEquals(expected, shown())
            // Takes the started intent off the queue, so shown() no longer peeks at it.
            started.nextStartedActivity
            main.navigator.clearDialogFragment()
            main.supportFragmentManager.popBackStack()
            main.navigator.clearStack()
            main.selectTab(0)
            idleUntil { shown() == root }
        }
        // After the loop, this token is expected on Adjust's last tracked event.
        assertEquals("tbiq40", Adjust.trackedEvents.last().eventToken)
        assertTrue(Firebase.analytics.events.any { (name, params) -> name == "screen_view" && params?.getString("screen_name") == "paywall" })

        // Logging out through the repository alone takes the app back to the landing screen.
        runBlocking { koin.get<UserRepository>().logOut() }
        device.settle()
        assertTrue(device.activity is LandingActivity)
    }

    @Test
    fun `a podcast or an episode that a link names opens once the tabs show`() {
        device.login().launch()
        // Starts MainActivity with the target in EXTRA_MAIN_SCREEN, as a link would, then settles.
        fun open(target: ContentTarget) = device.start(Intent(device.app, MainActivity::class.java).putExtra(MainActivity.EXTRA_MAIN_SCREEN, target)).settle()

        open(ContentTarget.Podcast(12))
        assertEquals("PodcastOverviewFragment[12]", top())
        open(ContentTarget.Episode(201))
        // An episode opens in the overlay, whereas a podcast is pushed onto the tab.
        assertEquals("EpisodeDetailsFragment[201]", overlay.named())
    }

    @Test
    fun `the mini player shows the episode in the player and its progress, plays it, and opens it or the queue`() {
        start()
        val mini = FragmentMiniPlayerBinding.bind(main.binding.miniPlayerContainer.getChildAt(0))
        // The mini player stays hidden until something is put in the player.
        assertFalse(mini.root.isShown)

        val player = koin.get<PlaybackController>()
        player.playEpisode(runBlocking { koin.get<PodcastRepository>().getEpisode(201).first() }, false)
        device.settle()
        assertTrue(mini.root.isShown)
        assertEquals("Zwarte gaten", mini.title.text.toString())
        assertEquals(0, mini.progress.progress)
        mini.playButton.performClick()
        // After play, the test waits for the progress bar to reach 100.
        idleUntil { mini.progress.progress == 100 }

        // Tapping the mini player opens the episode's details in the overlay; back closes them
        // before the queue button is tried.
        mini.root.performClick()
        device.settle()
        assertEquals("EpisodeDetailsFragment[201]", overlay.named())
        back()
        mini.queueButton.performClick()
        device.settle()
        assertEquals("QueueFragment[]", main.navigator.currentDialogFrag.named())
    }

    @Test
    fun `while a sleep timer runs the time left shows and counts down, and a tap on it picks the next timer`() {
        start()
        koin.get<PlaybackController>().playEpisode(runBlocking { koin.get<PodcastRepository>().getEpisode(201).first() }, false)
        device.settle()
        val countdown = main.binding.sleepCountdown
        assertFalse(countdown.isShown)

        // the player's sleep timer button: the end of the episode, then 15 minutes
        main.binding.miniPlayerContainer.getChildAt(0).performClick()
        device.settle()
        val timerButton = overlay!!.requireView().findViewById<android.view.View>(R.id.sleepTimerButton)
        timerButton.performClick()
        timerButton.performClick()
        main.onBackPressedDispatcher.onBackPressed()
        // Waits for the countdown's first digit; the pattern accepts 15:00 down to 14:xx because
        // the timer may already have ticked.
        idleUntil { countdown.text.startsWith("1") }
        val first = countdown.text.toString()
        assertTrue(first, first.matches(Regex("1[45]:[0-5]\\d")))
        idleUntil { countdown.text.toString() != first }
        // Times have the same mm:ss width, so string order is time order, e.g. "14:58" < "14:59".
        assertTrue(countdown.text.toString() < first)

        // The tap picks the next timer, expected to start at 30 minutes.
        countdown.performClick()
        // "29:59" and "30:00" both sort after "29:", while any 14 or 15 minute time does not.
        idleUntil { countdown.text.toString() > "29:" }
        assertTrue(countdown.text.toString(), countdown.text.toString().matches(Regex("(29:[0-5]\\d|30:00)")))
    }
}
