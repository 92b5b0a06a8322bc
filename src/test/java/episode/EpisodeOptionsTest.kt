package episode

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import api.ApiService
import app.podcast.options.DownloadState
import backend.AudioBackend
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.player.download.AudioDownloadService
import nl.selsaren.galnolia.ui.option.OptionRowView
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import podcast.end
import podcast.startDownloadService
import podcast.tap
import podcast.tapId
import podcast.view
import start.Device

/** An episode's options sheet, from the options button of its row on its podcast's page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp", application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class EpisodeOptionsTest {
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login()

    init {
        // the device is online
        val connectivity = device.app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private var downloads: ServiceController<AudioDownloadService>? = null

    @After
    fun stop() {
        downloads?.end()
        device.stop()
        backend.stop()
    }

    private fun option(label: String) = device.view(label).parent.parent as OptionRowView

    @Test
    fun `the options star the episode, download it, and mark it listened with a message`() {
        device.launch().tap("Ontdek").tap("Ochtendnieuws").tapId(R.id.footerMore)
        val api = GlobalContext.get().get<ApiService>()

        device.tap("Markeren met ster")
        assertEquals(DownloadState.Finished, option("Ster verwijderen").option!!.state)
        assertEquals(listOf(101), runBlocking { api.fetchAllPlaylists() }.items.single { it.title == "Bewaard" }.entity.playlistEpisodeIds)

        downloads = device.tap("Downloaden").startDownloadService()
        assertEquals(DownloadState.Finished, option("Download verwijderen").option!!.state)

        device.tap("Markeren als beluisterd")
        assertEquals("Aflevering gemarkeerd als beluisterd.", ShadowToast.getTextOfLatestToast())
        assertEquals(0, runBlocking { api.fetchEpisodeHistory() }.history.single { it.episodeId == 101 }.timeLeft)
    }
}
