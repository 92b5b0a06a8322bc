package podcast

import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import app.feed.UiState
import app.playlist.UserRepository
import backend.AudioBackend
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.ui.common.ProgressView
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
import start.Device
import java.net.URI

/** The podcast series page, reached from a podcast tile of the start screen, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "h1400dp", application = Application::class,
    shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class, PacedAudioTrack::class]
)
/**
 * The application is created only when first asked for, which here is the Device built in the
 * field below.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
class PodcastSeriesPageTest {
    // De wetenschapsbijlage has 35 older episodes more than the stand-in's data: more than a page
    private var backend = AudioBackend(AudioBackend.load().let { data ->
        data + ("episodes" to data["episodes"] as List<*> + (0 until 35).map {
            // Ids run 1200 to 1234, and each date steps one day through 28-day months: it = 0
            // gives 2020-01-01, 27 gives 2020-01-28, 28 gives 2020-02-01 and 34 gives 2020-02-07,
            // so Archief 0 is the oldest.
            mapOf("id" to 1200 + it, "podcast_id" to 12, "title" to "Archief $it", "summary" to "", "duration" to 1,
                "date_published" to "2020-%02d-%02dT12:00:00+01:00".format(1 + it / 28, 1 + it % 28))
        })
    }).start()
    /**
     * login resolves UserRepository from Koin's global context, which exists once Device has
     * obtained the application.
     */
    private val device = Device(backend.baseUrl).login()
    /**
     * A getter, not a stored value, so each read resolves ApiService from the global context that
     * stop tears down at the end of the test.
     */
    private val api get() = GlobalContext.get().get<ApiService>()

    @After
    fun stop() {
        // Device.stop cancels the app scope and stops Koin before the backend's server is closed.
        device.stop()
        backend.stop()
    }

    /**
     * Episode rows are the shown views with id card, in shown()'s drawing order.
     */
    private fun rows() = device.shown().filter { it.id == R.id.card }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun `the header and the episodes show, the newest first, with their played state, and the next page comes on scrolling`() {
        // Done before launch, so the page loads with item 201 already added through
        // UserRepository.
        runBlocking { GlobalContext.get().get<UserRepository>().addItem(201) }
        device.launch().tap("Ontdek").tap("De wetenschapsbijlage")

        assertEquals("37 afleveringen", device.view<TextView>(R.id.episodeCount).text)
        assertEquals("Volgen", device.view<TextView>(R.id.subscribeButton).text)
        // Destructuring takes only the first two rows; the first must be the newest episode.
        val (newest, played) = rows()
        assertEquals("Het geheugen van bijen", newest.text(R.id.title))
        assertEquals("Zwarte gaten" to UiState.Done, played.text(R.id.title) to played.findViewById<ProgressView>(R.id.progressView).state)

        val list = device.view<RecyclerView>(R.id.recyclerView)
        // Scrolling to the current last item asks for the next page; the second pass reads the
        // grown itemCount and reaches the end again, so the oldest episode is loaded before the
        // check below.
        repeat(2) { list.scrollToPosition(list.adapter!!.itemCount - 1).also { device.settle() } }
        // Archief 0 has the earliest date, so in newest-first order it is the final row.
        assertEquals("Archief 0", rows().last().text(R.id.title))
    }

    @Test
    fun `following from the header subscribes and is tracked, and play all plays the newest episode first and pauses it`() {
        device.launch().tap("Ontdek").tap("Ochtendnieuws")
        // Cleared after navigating, so the single() below sees only the events that the follow tap
        // logs.
        Firebase.analytics.events.clear()

        device.tapId(R.id.subscribeButton)
        assertEquals("Volgend", device.view<TextView>(R.id.subscribeButton).text)
        // Exactly one subscription is then on the backend, podcast 11.
        assertEquals(listOf(11), runBlocking { api.fetchSubscribedPodcasts() }.map { it.podcastId })
        assertEquals("Ochtendnieuws", Firebase.analytics.events.single { it.first == "podcast_follow" }.second!!.getString("podcast"))

        // findViewById returns the first view with this id under the list.
        val play = device.view<RecyclerView>(R.id.recyclerView).findViewById<View>(R.id.playButton)
        play.performClick()
        awaitPlayer(STATE_PLAYING)
        assertEquals("103", playerEpisode())
        play.performClick()
        // Less than 1000 ms into the episode when paused, so the second click paused it soon after
        // it started.
        assertTrue(awaitPlayer(STATE_PAUSED).position < 1000)
    }

    @Test
    fun `the header's and the rows' buttons open their screens, and a row's star stars its episode`() {
        device.launch().tap("Ontdek").tap("Ochtendnieuws")

        // Each back() closes the open sheet before the next tap, and shown() skips dialogs that
        // are no longer showing.
        device.tapId(R.id.options)
        device.view("Beluisterde afleveringen")
        device.back().tapId(R.id.moreButton)
        device.view("Delen")
        device.back().tapId(R.id.footerMore)
        device.view("Markeren als beluisterd")
        device.back().tapId(R.id.starredView)
        // The star tapped was the last matching view, which belongs to the last row, so that row's
        // star is the one checked.
        assertTrue(rows().last().findViewById<View>(R.id.starredView).isSelected)
        // The starred episode, 101, is then the only entry of the Bewaard playlist.
        assertEquals(listOf(101), runBlocking { api.fetchAllPlaylists() }.items.single { it.title == "Bewaard" }.entity.playlistEpisodeIds)
        device.tap("Woensdag: de storm")
        assertEquals("Woensdag: de storm", device.view<TextView>(R.id.trackTitle).text)
    }

    @Test
    fun `without the backend the page offers to retry, which loads it once the backend is back`() {
        device.launch().tap("Ontdek")
        // Stopped after Ontdek has loaded, so only the series page's request fails.
        backend.stop()
        device.tap("Ochtendnieuws")
        assertTrue(device.view<View>(R.id.noConnectionContainer).isShown)

        // Same port because the app keeps the base URL that Device set; a default AudioBackend
        // lacks the archive episodes added above.
        backend = AudioBackend().start(URI(backend.baseUrl).port)
        device.tapId(R.id.positiveButton)
        assertEquals(3, rows().size)
    }
}
