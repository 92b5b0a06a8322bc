/*
 * Drives the whole app on a simulated device. A local AudioBackend is started and a Device using
 * its base URL is logged in. The test taps through to a podcast's details, reads the texts beside
 * the summary, taps the review link and the follow button, and then asks the backend through the
 * app's ApiService which podcasts are followed.
 */
package podcast

import android.net.Uri
import android.view.View
import android.widget.TextView
import api.ApiService
import backend.AudioBackend
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import start.Device

/** A podcast's details, reached from the summary on its series page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp", application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class PodcastDetailsTest {
    /**
     * The backend starts at construction, before the device that needs its URL, and stop shuts
     * them down in the reverse order.
     */
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login()

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /**
     * Looks up each id inside the summary's parent, so the texts come from the details container
     * rather than anywhere on the screen.
     */
    private fun text(id: Int) = (device.view<View>(R.id.summary).parent as View).findViewById<TextView>(id).text.toString()

    @Test
    fun `the details show the podcast's texts, open the review's link and follow the podcast`() {
        device.launch().tap("Ontdek").tap("De wetenschapsbijlage").tapId(R.id.descriptionRichContainer)

        assertEquals("Onderzoekers vertellen over hun vak.", text(R.id.summary))
        assertEquals(listOf("2021", "2", "Wetenschap", "Nederlands"), listOf(R.id.releaseYear, R.id.episodeCountText, R.id.category, R.id.description).map(::text))
        assertEquals("Wetenschap om naar te luisteren", text(R.id.reviewHeadline))
        tapLink(device.view(R.id.review))
        // The link tap is checked through the data Uri of the intent the device recorded as
        // started.
        assertEquals(Uri.parse("https://audio.example/recensie"), device.started().data)

        device.tapId(R.id.subscribeButton)
        assertEquals("Volgend", text(R.id.subscribeButton))
        // GlobalContext is the Koin graph the Application started. Podcast id 12 coming back shows
        // that the follow reached the backend.
        assertEquals(listOf(12), runBlocking { GlobalContext.get().get<ApiService>().fetchSubscribedPodcasts() }.map { it.podcastId })
    }
}
