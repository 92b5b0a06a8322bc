/*
 * Tests the add-to-playlist screen through a Device that runs the app against a fresh AudioBackend
 * with a signed-in user. Each test opens the first episode of the playlist tab and reaches the
 * screen either from an episode option or from the podcast page. It then taps playlist rows and
 * checks both the stars the rows show and the episode ids the backend now holds. Backend state is
 * seeded and read through ApiService from the global Koin, bypassing the app's database.
 */
package app.playlist2

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import backend.AudioBackend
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import start.Device
import start.option
import start.tap
import start.view

/** Adding an episode or a whole podcast to the user's playlists (Tijdlijn: 101, 201; Bewaard: none) on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class AddToPlaylistTest {
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login()
    /**
     * Because this is a getter, ApiService is looked up on each use from whichever Koin is global
     * at that moment.
     */
    private val api get() = GlobalContext.get().get<ApiService>()

    /** The app started and the first episode of the playlist tab opened. */
    private fun openEpisode() {
        device.launch()
        device.openPlaylistTab()
        // The first laid-out row of the tab's list; which episode that is depends on the selected
        // playlist.
        device.tap(device.view<RecyclerView>(R.id.recyclerView).getChildAt(0))
    }

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /** The add-to-playlist screen, above the others. */
    private val screen get() = (device.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<AddToPlaylistFragment>().single().requireView()

    /**
     * Only the rows the RecyclerView has laid out as children, not every item of its adapter.
     */
    private val rows get() = screen.findViewById<RecyclerView>(R.id.recyclerView).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /** Each playlist the screen offers, with whether it holds what is added. */
    private fun shown() = rows.map { it.findViewById<TextView>(R.id.titleView).text.toString() to it.findViewById<View>(R.id.starIcon).isSelected }

    /**
     * single fails the test when no row, or more than one row, carries the title.
     */
    private fun row(title: String) = rows.single { it.findViewById<TextView>(R.id.titleView).text.toString() == title }

    /** The episode ids of the stand-in's playlist [title]. */
    private fun remote(title: String) = runBlocking { api.fetchAllPlaylists().items.single { it.title == title }.entity.playlistEpisodeIds }

    @Test
    fun `an episode is added to and removed from playlists`() {
        openEpisode()
        device.tap(device.view<View>(R.id.optionAddToPlaylist).findViewById(R.id.view))
        assertEquals("Aflevering Maandag: de verkiezingen", screen.findViewById<TextView>(R.id.title).text.toString())
        // Episode 101 is already in Tijdlijn, so only that row is starred.
        assertEquals(listOf("Tijdlijn" to true, "Bewaard" to false), shown())

        device.tap(row("Bewaard"))
        device.tap(row("Tijdlijn"))
        // Each tap toggles membership: Bewaard gains 101 and Tijdlijn loses it.
        assertEquals(listOf("Tijdlijn" to false, "Bewaard" to true), shown())
        // The backend holds both changes: Tijdlijn keeps only 201 and Bewaard holds 101.
        assertEquals(listOf(201), remote("Tijdlijn"))
        assertEquals(listOf(101), remote("Bewaard"))

        device.tap(screen.findViewById(R.id.addButton))
        // The add button closes the screen, and no AddToPlaylistFragment is left.
        assertTrue((device.activity as FragmentActivity).supportFragmentManager.fragments.none { it is AddToPlaylistFragment })
    }

    @Test
    fun `a podcast's episodes are added to and removed from a playlist`() {
        // the selected playlist is Bewaard, with the first episode of the serial Het verhaal van de Zuiderzee
        runBlocking {
            // The backend is seeded before launch, so the app loads Bewaard as the selected
            // playlist with 301 in it.
            api.addEpisodeToStarred(301)
            api.setPlaylistSelected(api.fetchAllPlaylists().items.single { it.title == "Bewaard" }.id)
        }
        openEpisode()
        device.tap(device.view<View>(R.id.optionMore).findViewById(R.id.view))
        device.option("Ga naar podcast")
        device.tap(device.view(R.id.addToPlaylistButton))
        assertEquals("Serie Het verhaal van de Zuiderzee", screen.findViewById<TextView>(R.id.title).text.toString())
        // Bewaard holds 301 but not 302, and it shows no star.
        assertEquals(listOf("Tijdlijn" to false, "Bewaard" to false), shown())

        device.tap(row("Bewaard"))
        device.tap(row("Tijdlijn"))
        assertEquals(listOf("Tijdlijn" to true, "Bewaard" to true), shown())
        // Adding the podcast appends 301 and 302 to Tijdlijn, while Bewaard, which already held
        // 301, gains only 302.
        assertEquals(listOf(101, 201, 301, 302), remote("Tijdlijn"))
        assertEquals(listOf(301, 302), remote("Bewaard"))
        device.tap(row("Tijdlijn"))
        assertEquals(listOf("Tijdlijn" to false, "Bewaard" to true), shown())
        // Removing the podcast from Tijdlijn takes out both 301 and 302, leaving its original 101,
        // 201.
        assertEquals(listOf(101, 201), remote("Tijdlijn"))
    }
}
