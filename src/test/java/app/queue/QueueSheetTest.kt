/*
 * Drives the queue sheet of the full app under Robolectric against a locally started AudioBackend,
 * with the media session and audio track shadowed. The test plays and pauses an episode so the
 * player has a queue, then opens the sheet from the queue button. After each drag, swipe and clear
 * it compares the titles shown in the RecyclerView with the episode ids the EpisodeStore holds.
 * This checks every UI change against what was stored.
 */
package app.queue

import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playlist.EpisodeStore
import backend.AudioBackend
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.pinchplayer.player.PacedAudioTrack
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
import podcast.awaitPlayer
import podcast.drag
import podcast.tap
import podcast.tapId
import podcast.view
import start.Device

/** The queue sheet, opened from the mini player while a podcast plays. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "h1400dp", application = Application::class,
    shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class, PacedAudioTrack::class]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class QueueSheetTest {
    /**
     * The backend starts first, because the device is given its base URL and logs in while the
     * fields are initialised.
     */
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login()

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /**
     * Reads only the rows the RecyclerView has laid out, top to bottom, so rows not laid out are
     * not counted; it depends on the tall screen qualifier to fit every queued row.
     */
    private fun queued() = device.view<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    /**
     * Takes the first value of the store's stream from the Koin context the app started, as
     * episode ids in stored order.
     */
    private fun stored() = runBlocking { GlobalContext.get().get<EpisodeStore>().getEpisodesStream().first().map { it.id } }

    @Test
    fun `the queue shows the playing episode and those after it, which can be reordered, removed and cleared`() {
        device.launch().tap("Ontdek").tap("Ochtendnieuws")
        val play = device.view<RecyclerView>(R.id.recyclerView).findViewById<View>(R.id.playButton)
        // Playing once loads the episode with those after it into the queue; pausing then keeps
        // playback from moving on while the sheet is checked.
        play.performClick()
        awaitPlayer(STATE_PLAYING)
        play.performClick()
        awaitPlayer(STATE_PAUSED)

        device.tapId(R.id.queueButton)
        // The playing episode shows in its own bar; the list holds only the episodes after it,
        // newest first.
        assertEquals("Woensdag: de storm", device.view<View>(R.id.nowPlayingBar).findViewById<TextView>(R.id.title).text)
        assertEquals(listOf("Dinsdag: het vaccin", "Maandag: de verkiezingen"), queued())

        val list = device.view<RecyclerView>(R.id.recyclerView)
        // Dragging the first row's handle down by one and a half row heights moves it below the
        // second row. The order swaps in the view, and the store now lists 101 before 102.
        device.drag(list.getChildAt(0).findViewById(R.id.dragHandle), 0f, list.getChildAt(0).height * 1.5f)
        assertEquals(listOf("Maandag: de verkiezingen", "Dinsdag: het vaccin") to listOf(101, 102), queued() to stored())

        // Swiping the first row left by the list's full width removes Maandag (101), leaving only
        // 102 in both the view and the store.
        device.drag(list.getChildAt(0), -list.width.toFloat(), 0f)
        assertEquals(listOf("Dinsdag: het vaccin") to listOf(102), queued() to stored())

        device.tapId(R.id.clearButton)
        // Clearing shows the empty view and empties the store as well.
        assertTrue(device.view<View>(R.id.emptyQueue).isShown)
        assertEquals(emptyList<Int>(), stored())
    }
}
