/*
 * Robolectric tests that drive the whole app against a local backend server and check the options
 * of the profile sheet, which opens from the user's initials on the main screen. JUnit builds a
 * new instance for each test method, so each test gets its own backend, started on a free loopback
 * port, and its own logged-in Device pointed at that server. Each test launches the app, opens the
 * sheet and uses one option: the shown name and e-mail plus the help link, unfollowing all
 * podcasts, switching automatic removal of downloads, or removing all downloads. Results are
 * checked on the backend, in WorkManager, in the download tracker or in a toast.
 */
package ui.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import api.ApiService
import app.download.ui.DownloadServiceHost
import app.playlist.idleUntil
import app.playlist2.openPlaylistTab
import backend.AudioBackend
import download.tracker.DownloadTracker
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import start.Device
import start.dialog
import start.option
import start.tap
import start.view

/** The profile sheet of the stand-in's user, Anne de Vries, opened from her initials on the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class UserProfileTest {
    private val backend = AudioBackend().start()
    /**
     * Field initializers run in order, so backend must stay declared above this line: the device
     * needs its baseUrl.
     */
    private val device = Device(backend.baseUrl).login()
    /**
     * This is a getter, so ApiService is looked up in Koin each time it is read, not when the test
     * instance is built.
     */
    private val api get() = GlobalContext.get().get<ApiService>()

    @After
    fun stop() {
        // The device is stopped before the backend that it talks to.
        device.stop()
        backend.stop()
    }

    private fun openProfile() = device.tap(device.view(R.id.userProfileView))

    /** The label of the sheet's automatic-removal option. */
    private fun automaticRemoval() = device.dialog().findViewById<View>(R.id.optionAutomaticRemoval).findViewById<TextView>(R.id.name).text.toString()

    @Test
    fun `the initials open the profile with the user's name and e-mail, and help opens the help page`() {
        device.launch()
        // The expected initials are the first letters of the first and last words of the account's
        // three-word name; the middle word is skipped.
        assertEquals("AV", device.view<TextView>(R.id.userProfileView).text.toString())
        openProfile()
        assertEquals("Anne de Vries", device.dialog().findViewById<TextView>(R.id.userName).text.toString())
        assertEquals("anne@audio.example", device.dialog().findViewById<TextView>(R.id.userEmail).text.toString())

        device.dialog().findViewById<View>(R.id.optionGoToHelp).performClick()
        // A peek leaves the recorded start in the queue, so the same Intent can be read once by
        // the wait and twice by the checks.
        val started = shadowOf(device.app)
        // The start can come after the click returns, so the test polls until one is recorded.
        idleUntil { started.peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW, started.peekNextStartedActivity().action)
        assertEquals("https://audio.example/help", started.peekNextStartedActivity().dataString)
    }

    @Test
    fun `unsubscribe all ends each of the user's subscriptions`() {
        // The subscriptions are made on the backend through the app's own ApiService before
        // launch, so the app starts with two followed podcasts.
        runBlocking {
            api.subscribe(11)
            api.subscribe(13)
        }
        device.launch()
        openProfile()
        // The option is found by its exact Dutch label, so changing that string in the app breaks
        // this test.
        device.option("Alle podcasts ontvolgen")
        // The list is read back from the server, so an empty list shows that the subscriptions
        // ended there as well as on screen.
        assertEquals(emptyList<Int>(), runBlocking { api.fetchSubscribedPodcasts() }.map { it.podcastId })
    }

    @Test
    fun `the automatic removal of listened downloads is switched on, which runs its work, and off`() {
        device.launch()
        openProfile()
        // single() throws unless exactly one WorkInfo exists under this unique name, so the work
        // must already be enqueued after launch.
        fun work() = WorkManager.getInstance(device.app).getWorkInfosForUniqueWork("RemoveDownloadsWork").get().single()
        val before = work().id
        assertEquals("Beluisterde downloads automatisch verwijderen", automaticRemoval())
        device.option("Beluisterde downloads automatisch verwijderen")
        assertEquals("Beluisterde downloads niet meer automatisch verwijderen", automaticRemoval())
        // Switching the option on enqueues a new request under the same unique name, which gives
        // the work a new id.
        assertTrue(work().id != before)
        // The test waits for the work to run through to SUCCEEDED before switching the option off
        // again.
        idleUntil { work().state == WorkInfo.State.SUCCEEDED }
        device.option("Beluisterde downloads niet meer automatisch verwijderen")
        assertEquals("Beluisterde downloads automatisch verwijderen", automaticRemoval())
    }

    @Test
    fun `remove all downloads removes them`() {
        val downloads = DownloadServiceHost(device)
        // try/finally stops the download host even when a check fails, so it does not outlive the
        // test.
        try {
            device.launch()
            device.openPlaylistTab()
            // The more button of the first row in the playlist opens that episode's options.
            device.tap(device.view<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById(R.id.more))
            device.option("Downloaden")
            // run() follows each queued request so that the tracker reflects it before the checks.
            downloads.run()
            val tracker = GlobalContext.get().get<DownloadTracker>()
            // The only episode expected is 101, the one queued from the first row.
            assertEquals(setOf(101), tracker.getDownloadedItems().toSet())

            openProfile()
            device.option("Alle downloads verwijderen")
            downloads.run()
            assertEquals(emptySet<Int>(), tracker.getDownloadedItems().toSet())
            // The toast is the only visible confirmation that the removal ran.
            assertEquals("Alle downloads zijn verwijderd.", ShadowToast.getTextOfLatestToast())
        } finally {
            downloads.stop()
        }
    }
}
