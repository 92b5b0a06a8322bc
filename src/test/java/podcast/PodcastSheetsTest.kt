package podcast

import android.content.Intent
import android.view.View
import android.widget.TextView
import api.ApiService
import app.podcast.options.DownloadState
import backend.AudioBackend
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.data.response.common.FilterType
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
import start.Device

/** A podcast's sheets: the preferences of its episode list, from its series page, and its options, from a podcast tile (a serial's offer add to playlist). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp", application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class PodcastSheetsTest {
    /**
     * Started before device, whose constructor takes its baseUrl.
     */
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login()
    private val api get() = GlobalContext.get().get<ApiService>()

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /**
     * An option's label sits two levels below its OptionRowView; the cast fails if that nesting
     * changes.
     */
    private fun option(label: String) = device.view(label).parent.parent as OptionRowView

    /**
     * Titles of the shown episode rows, in drawing order.
     */
    private fun titles() = device.shown().filter { it.id == R.id.card }.map { it.findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun `the list follows the filter and sort order chosen, which are saved, and a failed save is undone with a message`() {
        device.launch().tap("Ontdek").tap("Ochtendnieuws").tapId(R.id.options).tap("Beluisterde afleveringen")
        // Choosing the filter marks its row Finished and saves FilterType.Played for podcast 11 on
        // the backend.
        assertEquals(DownloadState.Finished, option("Beluisterde afleveringen").option!!.state)
        assertEquals(FilterType.Played, runBlocking { api.getPreferences(11) }.episodeFilter)
        assertEquals("Beluisterde afleveringen", device.view<TextView>(R.id.episodeHeader).text)
        // view() fails if the empty-list message never appears, so this line is itself the check.
        device.view("Er zijn geen afleveringen die aan dit filter voldoen.")

        device.tap("Alle afleveringen").tap("Oudste eerst")
        // Oldest first lists the three episodes from Maandag to Woensdag.
        assertEquals(listOf("Maandag: de verkiezingen", "Dinsdag: het vaccin", "Woensdag: de storm"), titles())

        // With the backend gone, saving the next sort order fails.
        backend.stop()
        device.tap("Nieuwste eerst")
        assertEquals(device.app.getString(R.string.option_saving_failure), ShadowToast.getTextOfLatestToast())
        // The choice is undone: Oudste eerst stays Finished and Nieuwste eerst falls back to Idle.
        assertEquals(DownloadState.Finished, option("Oudste eerst").option!!.state)
        assertEquals(DownloadState.Idle, option("Nieuwste eerst").option!!.state)
    }

    /** The options button of the tile of podcast [title] on the discover screen. */
    private fun options(title: String) = (device.view(title).parent as View).findViewById<View>(R.id.more)

    @Test
    fun `a podcast's options share it, subscribe to it and go to it`() {
        device.launch().tap("Ontdek").tap(options("De wetenschapsbijlage"))
        // This podcast isn't a serial, so its sheet has no add-to-playlist row.
        assertTrue(device.shown().none { it is TextView && it.text == "Toevoegen aan afspeellijst" })
        click(device.view("Delen"))
        // started() reads the activity launched outside the app; the share chooser carries the
        // share intent as EXTRA_INTENT.
        val shared = device.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the title, a space, then the base URL without its trailing api/
        // followed by podcasts/12.
        assertEquals("De wetenschapsbijlage ${backend.baseUrl.removeSuffix("api/")}podcasts/12", shared.getStringExtra(Intent.EXTRA_TEXT))

        // settle() first, because started() only waits for the start.
        device.settle().tap(options("De wetenschapsbijlage")).tap("Abonneren")
        assertEquals(listOf(12), runBlocking { api.fetchSubscribedPodcasts() }.map { it.podcastId })
        // Once subscribed, the sheet's row reads Abonnement opzeggen and is marked Finished.
        assertEquals(DownloadState.Finished, option("Abonnement opzeggen").option!!.state)

        device.tap("Ga naar podcast")
        assertEquals("2 afleveringen", device.view<TextView>(R.id.episodeCount).text)
    }

    @Test
    fun `a serial podcast's options add its episodes to a playlist`() {
        device.launch().tap("Ontdek").tap(options("Het verhaal van de Zuiderzee"))
        device.view("Abonneren op de serie")
        device.tap("Toevoegen aan afspeellijst").tap("Bewaard")
        // Both of the serial's episodes go into Bewaard, 301 before 302.
        assertEquals(listOf(301, 302), runBlocking { api.fetchAllPlaylists() }.items.single { it.title == "Bewaard" }.entity.playlistEpisodeIds)
    }
}
