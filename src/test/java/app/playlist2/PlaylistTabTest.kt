/*
 * Tests the playlist tab of a signed-in user through a Device against an AudioBackend. It covers
 * the list, row progress, swipe removal, edit-mode reordering, play, star, the how-to, and the
 * offline error with retry and pull-to-refresh. The list's content comes from the adapter's
 * current list, so rows not laid out count too, while single rows come from the RecyclerView's
 * children. After each change the selected playlist is fetched from the backend through
 * ApiService. The backend is held in a var because the offline test replaces it with a new one on
 * the same port.
 */
package app.playlist2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import app.feed.UiState
import backend.AudioBackend
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.data.response.common.EpisodeProgressResponse
import nl.selsaren.galnolia.ui.common.ProgressView
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import player.PlaybackStore
import queue.QueueProgression
import start.Device
import start.drag
import start.pull
import start.tap
import start.view
import java.net.URI

/** The playlist tab of a signed-in user, whose selected playlist on the stand-in is Tijdlijn (101, 201). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class PlaylistTabTest {
    private var backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login()
    private val api get() = GlobalContext.get().get<ApiService>()

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /** Starts the app and opens the playlist tab. */
    private fun openTab(launch: Boolean = true, dismissHowTo: Boolean = true) {
        // With launch = false a test can start the app earlier, as the offline test does before
        // stopping the backend.
        if (launch) device.launch()
        device.openPlaylistTab(dismissHowTo)
    }

    private val list get() = device.view<RecyclerView>(R.id.recyclerView)

    /**
     * Indexes laid-out children, so index 0 is the top visible row.
     */
    private fun row(index: Int) = list.getChildAt(index)

    /** The episode titles the tab's list holds. */
    private fun shown() = (list.adapter as PlaylistAdapter).currentList.map { it.item.title }

    /** The episode ids of the selected playlist on the stand-in. */
    private fun remote() = runBlocking { api.fetchPlaylistDetail(api.fetchAllPlaylists().selectedPlaylistId).items.orEmpty().map { it.id } }

    /**
     * Every drag passes the swipe-refresh layout to device.drag as well.
     */
    private fun drag(view: View, dx: Float, dy: Float) = device.drag(view, dx, dy, device.view(R.id.swipeRefresh))

    @Test
    fun `the selected playlist's episodes show with their progress, and a swipe removes one from the playlist`() {
        runBlocking {
            // Episode 201 gets progress that its row shows as done; 103 is not in the playlist and
            // has no row.
            api.saveEpisodeProgress(EpisodeProgressResponse(201, 0, 1))
            api.saveEpisodeProgress(EpisodeProgressResponse(103, 1, 1))
        }
        openTab()
        assertEquals(listOf("Maandag: de verkiezingen", "Zwarte gaten"), shown())
        // Rows 0 and 1 are 101 and 201, and only 201's progress view is Done.
        assertEquals(listOf(false, true), (0..1).map { row(it).findViewById<ProgressView>(R.id.progressView).state == UiState.Done })
        // A leftward drag by the list's full width swipes the first row away.
        drag(row(0), -list.width.toFloat(), 0f)
        assertEquals(listOf("Zwarte gaten"), shown())
        // The swipe also removed 101 from the playlist on the backend.
        assertEquals(listOf(201), remote())
    }

    @Test
    fun `in edit mode a drag reorders the episodes, and back ends editing and saves the order`() {
        openTab()
        device.tap(device.view(R.id.editModeButton))
        // Dragging the first row's handle down by one and a half row heights moves it below the
        // second row.
        drag(row(0).findViewById(R.id.dragHandle), 0f, row(0).height * 1.5f)
        assertEquals(listOf("Zwarte gaten", "Maandag: de verkiezingen"), shown())
        // Reordering alone sends nothing, so the backend still has 101 first.
        assertEquals(listOf(101, 201), remote())

        device.activity.onBackPressed()
        device.settle()
        // Back is taken by edit mode instead of finishing the activity.
        assertFalse(device.activity.isFinishing)
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.dragOverlay).visibility)
        // Leaving edit mode saves the new order to the backend.
        assertEquals(listOf(201, 101), remote())
    }

    @Test
    fun `play plays the playlist from an episode, the star stars it and a tap opens it`() {
        openTab()
        device.tap(row(1).findViewById(R.id.playButton))
        val queue = runBlocking { GlobalContext.get().get<PlaybackStore>().loadState() }
        // Play loads a queue into the playback store, and its id is the selected playlist's id.
        assertEquals(runBlocking { api.fetchAllPlaylists().selectedPlaylistId }, (queue as QueueProgression).id)

        device.tap(row(0).findViewById(R.id.starred))
        assertTrue(row(0).findViewById<View>(R.id.starred).isSelected)
        val starred = runBlocking { api.fetchAllPlaylists().items.single { it.title == "Bewaard" }.entity.playlistEpisodeIds }
        // Starring the row puts 101 in Bewaard on the backend.
        assertEquals(listOf(101), starred)

        device.tap(row(0))
        // Tapping the row opens the episode, and its title shows in the player view.
        assertEquals("Maandag: de verkiezingen", device.view<TextView>(R.id.trackTitle).text.toString())
    }

    @Test
    fun `the how-to shows the first time only`() {
        openTab(dismissHowTo = false)
        // The how-to has two steps, the first titled Verwijder and the second with the message
        // Sorteer.
        assertEquals("Verwijder", device.view<TextView>(R.id.titleView).text.toString())
        device.dismissHowToStep()
        assertEquals("Sorteer", device.view<TextView>(R.id.messageView).text.toString())
        device.dismissHowToStep()
        assertEquals(0, device.view<ViewGroup>(R.id.howToContainer).childCount)

        device.launch()
        device.tap(device.view(3))
        // After a relaunch the tab is opened without dismissing anything and the how-to stays
        // empty, so having seen it was remembered.
        assertEquals(0, device.view<ViewGroup>(R.id.howToContainer).childCount)
    }

    @Test
    fun `without the stand-in the error shows and retry loads, and a pull takes the playlist as it is now`() {
        device.launch()
        // The app is already running when the backend stops, so the tab's load fails.
        backend.stop()
        openTab(launch = false, dismissHowTo = false)
        assertTrue(device.view<View>(R.id.noConnectionContainer).isShown)

        // The new backend is started on the same port, so the base URL the app already holds
        // reaches it.
        backend = AudioBackend().start(URI(backend.baseUrl).port)
        // The device signs in again against the new backend before the retry.
        device.login()
        device.tap(device.view<View>(R.id.noConnectionContainer).findViewById(R.id.positiveButton))
        assertEquals(listOf("Maandag: de verkiezingen", "Zwarte gaten"), shown())

        runBlocking { api.addEpisodeToPlaylist(api.fetchAllPlaylists().selectedPlaylistId, 301) }
        // The how-to was left up when the tab opened, so both steps are tapped away before
        // pulling.
        device.dismissHowToStep().dismissHowToStep()
        device.pull(device.view(R.id.swipeRefresh), row(0))
        // The pull reloads the playlist from the backend, now with 301 appended last.
        assertEquals(listOf("Maandag: de verkiezingen", "Zwarte gaten", "Deel 1: de afsluiting"), shown())
    }
}
