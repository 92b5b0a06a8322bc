/*
 * Exercises an episode's options sheet through a signed-in Device on a started AudioBackend,
 * checking each action both on screen and through the API. A DownloadServiceHost runs the download
 * service for the device, so a download finishes only when run is called. After each test the
 * host, the device and the backend are stopped, in that order.
 */
package episode

import android.view.View
import api.ApiService
import app.download.ui.DownloadServiceHost
import app.podcast.options.DownloadState
import backend.AudioBackend
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.ui.option.OptionRowView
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
import org.robolectric.shadows.ShadowToast
import podcast.PodcastOverviewFragment
import podcast.back
import podcast.tap
import podcast.tapId
import podcast.view
import start.Device
import start.fragments
import start.rowOf
import start.scrollTo
import start.top

/** An episode's options sheet, from the options button of its row on its podcast's page or the discover screen, and from the episode's screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp", application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class EpisodeOptionsTest {
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login()

    private val downloads = DownloadServiceHost(device)

    @After
    fun stop() {
        downloads.stop()
        device.stop()
        backend.stop()
    }

    /**
     * An option's label sits two levels below its OptionRowView. The parent chain reaches the row,
     * which holds the option and its state.
     */
    private fun option(label: String) = device.view(label).parent.parent as OptionRowView

    @Test
    fun `the options star the episode, download it, and mark it listened with a message`() {
        // footerMore opens the options sheet of episode 101, as the checks below show.
        device.launch().tap("Ontdek").tap("Ochtendnieuws").tapId(R.id.footerMore)
        val api = GlobalContext.get().get<ApiService>()

        device.tap("Markeren met ster")
        // After starring, the row shows its remove label and its state is Finished.
        assertEquals(DownloadState.Finished, option("Ster verwijderen").option!!.state)
        assertEquals(listOf(101), runBlocking { api.fetchAllPlaylists() }.items.single { it.title == "Bewaard" }.entity.playlistEpisodeIds)

        device.tap("Downloaden")
        // The download stays pending until the host runs the service.
        downloads.run()
        assertEquals(DownloadState.Finished, option("Download verwijderen").option!!.state)

        device.tap("Markeren als beluisterd")
        assertEquals("Aflevering gemarkeerd als beluisterd.", ShadowToast.getTextOfLatestToast())
        // Marking the episode listened sets its time left to 0 on the backend.
        assertEquals(0, runBlocking { api.fetchEpisodeHistory() }.history.single { it.episodeId == 101 }.timeLeft)
    }

    /** The podcast whose page is on top, with no episode's screen left above it. */
    private fun podcastOnTop(): Int {
        assertTrue(device.fragments.none { it is EpisodeDetailsFragment })
        // Reads the podcast id from the fragment's EXTRA_PODCAST_ID argument. The cast fails the
        // test if any other fragment is on top.
        return (device.top as PodcastOverviewFragment).requireArguments().getInt("EXTRA_PODCAST_ID")
    }

    @Test
    fun `go to podcast shows the podcast's page, from a row of the discover screen and from the episode's screen`() {
        device.launch().back().tap("Ontdek").scrollTo("Maandag: de verkiezingen") // the tips closed
        // The options button is found inside the row that holds the episode's title, so it is that
        // episode's sheet that opens.
        device.tap(device.rowOf("Maandag: de verkiezingen").findViewById<View>(R.id.options)).tap("Ga naar podcast")
        assertEquals(11, podcastOnTop())

        device.back().tap("Maandag: de verkiezingen").tap(device.view<View>(R.id.optionMore).findViewById(R.id.view)).tap("Ga naar podcast")
        assertEquals(11, podcastOnTop())
        // Tapping the podcast title on the episode screen also leads to podcast 11.
        device.back().tap("Maandag: de verkiezingen").tap(device.view<View>(R.id.contentTitle))
        assertEquals(11, podcastOnTop())
    }
}
