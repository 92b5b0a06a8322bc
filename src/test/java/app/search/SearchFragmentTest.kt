/*
 * Exercises the search tab of the running app against a local AudioBackend by setting text in the
 * search field and waiting for texts to appear. The first test follows a query to its results,
 * opens one and comes back, then clears the field. The second covers a query with no results, then
 * a backend outage. That backend is restarted on the same port, so the retry reaches it. Both
 * tests check the events recorded in Firebase.analytics to see that the searches were tracked.
 */
package app.search

import android.widget.EditText
import backend.AudioBackend
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import start.Device
import start.find
import start.back
import start.openTab
import start.opened
import podcast.PodcastOverviewFragment
import start.shownViews
import start.tap
import start.waitFor
import java.net.URI

/** The search tab, as a logged-in user types in it. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class, qualifiers = "h2000dp",
    shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchFragmentTest {
    /**
     * A var because the second test replaces it with a backend restarted on the same port.
     */
    private var backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login()

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /**
     * A getter, so each read searches the views shown at that moment instead of keeping one found
     * earlier.
     */
    private val field get() = device.shownViews().first { it.id == R.id.searchField } as EditText

    private fun open() {
        device.launch().back() // the tips over the tabs
        // Tab index 1 is the search tab.
        device.openTab(1)
    }

    @Test
    fun `a query shows what the stand-in found, which opens as elsewhere and comes back on return, and clearing it the suggestions`() {
        open()
        // Before any query the prompt and the Populair suggestions are shown.
        device.waitFor("Zoek in alle podcasts en afleveringen").waitFor("Populair")

        field.setText("zuiderzee")
        device.waitFor("Deel 2: het nieuwe land")
        // Results replace the suggestions: Populair is gone and the podcast result is shown.
        assertTrue(device.find("Populair") == null && device.find("Het verhaal van de Zuiderzee")!!.isShown)
        // Each event is a name with a bundle; the typed term must appear among the search events.
        val searched = Firebase.analytics.events.filter { it.first == "search" }.map { it.second!!.getString("search_term") }
        assertTrue("zuiderzee" in searched)

        device.tap("Het verhaal van de Zuiderzee")
        // The result opens the podcast overview with podcast id 13 in its arguments.
        assertEquals(13, device.opened<PodcastOverviewFragment>().requireArguments().getInt("EXTRA_PODCAST_ID"))
        device.back().waitFor("Deel 2: het nieuwe land")
        // On return the query is still in the field and its results show again.
        assertEquals("zuiderzee", field.text.toString())

        // Clearing empties the field and brings the suggestions back.
        device.shownViews().first { it.id == R.id.clearButton }.performClick()
        device.waitFor("Populair")
        assertEquals("", field.text.toString())
    }

    @Test
    fun `a query that finds nothing shows so, and without the stand-in the error shows until its retry finds it back`() {
        open()
        field.setText("olifant")
        device.waitFor("Geen resultaten gevonden")
        val empty = Firebase.analytics.events.filter { it.first == "search_empty" }.map { it.second!!.getString("search_term") }
        // Exactly one search_empty event, for the query that found nothing.
        assertEquals(listOf("olifant"), empty)

        backend.stop()
        field.setText("bijen")
        device.waitFor("Opnieuw proberen")
        // The error view replaces the empty-result text instead of showing alongside it.
        assertNull(device.find("Geen resultaten gevonden"))
        // Restarted on the stopped backend's port, since the app still holds that base URL; the
        // retry then loads the results.
        backend = AudioBackend().start(URI(backend.baseUrl).port)
        device.tap("Opnieuw proberen").waitFor("Het geheugen van bijen")
    }
}
