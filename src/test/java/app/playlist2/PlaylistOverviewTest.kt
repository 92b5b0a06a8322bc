/*
 * Tests the playlists overview, reached from a button on the playlist tab, through a Device
 * launched and signed in against a fresh AudioBackend. Rows are read for their name and for
 * whether their radio button is checked. After each change the backend's playlist titles are
 * fetched through ApiService to confirm the change reached it. One test takes a new playlist
 * through the naming dialog and the options sheet; the other selects a playlist from its row and
 * follows it back to the tab.
 */
package app.playlist2

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiService
import backend.AudioBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import start.Device
import start.dialog
import start.option
import start.tap
import start.view

/** The playlists overview, reached from the playlist tab, its options sheet and the naming dialog, on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class PlaylistOverviewTest {
    private val backend = AudioBackend().start()
    /**
     * The app is launched while the test instance is constructed, so each test starts inside the
     * running app.
     */
    private val device = Device(backend.baseUrl).login().launch()
    private val api get() = GlobalContext.get().get<ApiService>()

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /** The playlist tab, its how-to tapped away, then the overview from its button. */
    private fun openOverview() {
        device.openPlaylistTab()
        // The how-to was tapped away just before, so this button can be reached.
        device.tap(device.view(R.id.fab2))
    }

    private val rows get() = device.view<RecyclerView>(R.id.playlistRecyclerview).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /** Each playlist the overview shows, with whether it is the selected one. */
    private fun shown() = rows.map { it.findViewById<TextView>(R.id.name).text.toString() to it.findViewById<RadioButton>(R.id.selectButton).isChecked }

    private fun row(title: String) = rows.single { it.findViewById<TextView>(R.id.name).text.toString() == title }

    /** Types [name] in the naming dialog and saves it. */
    private fun name(name: String) {
        // The dialog is looked up again on each use rather than kept.
        device.dialog().findViewById<EditText>(R.id.nameField).setText(name)
        // Lets the text change reach the dialog before saving, since the save button's enabled
        // state follows the entered name.
        device.settle()
        device.tap(device.dialog().findViewById(R.id.saveButton))
    }

    /**
     * Titles come in the backend's order, read from the backend and not from the app's database.
     */
    private fun remote() = runBlocking { api.fetchAllPlaylists().items.map { it.title } }

    @Test
    fun `the overview creates, renames, selects and deletes a playlist`() {
        openOverview()
        assertEquals(listOf("Tijdlijn" to true, "Bewaard" to false), shown())

        device.tap(device.view(R.id.addButton))
        val field = device.dialog().findViewById<EditText>(R.id.nameField)
        assertEquals("Nieuwe afspeellijst", device.dialog().findViewById<TextView>(R.id.titleView).text.toString())
        // Save stays disabled while the name is empty.
        assertFalse(device.dialog().findViewById<View>(R.id.saveButton).isEnabled)
        field.setText("Bewaard")
        device.settle()
        // The name of an existing playlist also keeps save disabled.
        assertFalse(device.dialog().findViewById<View>(R.id.saveButton).isEnabled)
        name("Onderweg")
        assertEquals(listOf("Tijdlijn", "Bewaard", "Onderweg"), remote())
        // The new playlist is appended last and does not take the selection.
        assertEquals(listOf("Tijdlijn" to true, "Bewaard" to false, "Onderweg" to false), shown())

        device.tap(row("Onderweg").findViewById(R.id.more))
        device.option("Afspeellijst hernoemen")
        // The rename dialog opens with the current name filled in.
        assertEquals("Onderweg", device.dialog().findViewById<EditText>(R.id.nameField).text.toString())
        name("Op reis")
        assertEquals(listOf("Tijdlijn", "Bewaard", "Op reis"), remote())

        device.tap(row("Op reis").findViewById(R.id.more))
        device.option("Afspeellijst kiezen")
        // Choosing from the options sheet moves the selection to the renamed playlist.
        assertEquals(listOf("Tijdlijn" to false, "Bewaard" to false, "Op reis" to true), shown())

        device.tap(row("Op reis").findViewById(R.id.more))
        device.option("Afspeellijst verwijderen")
        assertEquals(listOf("Tijdlijn", "Bewaard"), remote())
        // Deleting the selected playlist moves the selection back to Tijdlijn.
        assertEquals(listOf("Tijdlijn" to true, "Bewaard" to false), shown())
        // Tijdlijn's row shows no options button.
        assertFalse(row("Tijdlijn").findViewById<View>(R.id.more).isShown)
    }

    @Test
    fun `a playlist tapped in the overview becomes the tab's, and an empty one offers episodes to add`() {
        openOverview()
        // Tapping the row itself selects the playlist, as the options sheet does.
        device.tap(row("Bewaard"))
        assertEquals(listOf("Tijdlijn" to false, "Bewaard" to true), shown())
        device.tap(device.view(R.id.closeButton))
        // After the overview closes, the tab shows the selected playlist's title.
        assertEquals("Bewaard", device.view<TextView>(R.id.title).text.toString())

        // Bewaard is empty, so the tab offers episodes to add; following the offer switches the
        // bottom navigation to the item with id 0.
        device.tap(device.view(R.id.checkOfferButton))
        assertEquals(0, device.view<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
    }
}
