package app.download.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.AudioBackend
import com.google.android.exoplayer2.offline.DownloadService
import download.tracker.DownloadTracker
import episode.EpisodeDetailsFragment
import episode.EpisodeOptionsFragment
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.player.download.AudioDownloadService
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import start.Device
import start.drag
import start.option
import start.pull
import start.tap
import start.view

/**
 * The downloads screen, with real downloads through the app's download service: the user downloads the playlist
 * tab's two episodes from their options, and later, without a connection, goes from that tab to the downloads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class DownloadsTest {
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login().launch()
    private var service: ServiceController<AudioDownloadService>? = null

    init {
        // the download service keeps its download manager for the process, which on a device ends with the app
        DownloadService.clearDownloadManagerHelpers()
        // the device is online
        val connectivity = device.app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Before
    fun downloadThenGoOffline() {
        device.tap(device.view(3))
        repeat(2) { device.tap(device.view<ViewGroup>(R.id.howToContainer).getChildAt(0)) }
        for (row in 0..1) {
            device.tap(device.view<RecyclerView>(R.id.recyclerView).getChildAt(row).findViewById(R.id.more))
            device.option("Downloaden")
            runService()
        }
        backend.stop()
        device.pull(device.view(R.id.swipeRefresh), device.view<RecyclerView>(R.id.recyclerView).getChildAt(0))
        device.tap(device.view<View>(R.id.noConnectionContainer).findViewById(R.id.negativeButton))
    }

    @After
    fun stop() {
        service?.destroy()
        DownloadService.clearDownloadManagerHelpers()
        device.stop()
    }

    /** Hands each intent the app sent to the download service to it, started once, as the system does, and settles. */
    private fun runService() {
        while (true) {
            val intent = shadowOf(device.app).nextStartedService ?: break
            val running = service ?: Robolectric.buildService(AudioDownloadService::class.java).create().also { service = it }
            running.withIntent(intent).startCommand(0, 1)
            device.settle()
        }
    }

    private val fragments get() = (device.activity as FragmentActivity).supportFragmentManager.fragments

    private val screen get() = fragments.filterIsInstance<DownloadOverviewFragment>().single().requireView()

    private val list get() = screen.findViewById<RecyclerView>(R.id.recyclerView)

    /** The rows of the downloads, below the header. */
    private val rows get() = (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildViewHolder(it) is DownloadedViewHolder }

    private fun shown() = rows.map { it.findViewById<TextView>(R.id.title).text.toString() }

    private fun downloaded() = GlobalContext.get().get<DownloadTracker>().getDownloadedItems().toSet()

    /** Touches [row] and lifts the finger at once, or after holding it ([hold]). */
    private fun press(row: View, hold: Boolean = false) {
        val x = row.x + row.width / 2
        val y = row.y + row.height / 2
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        if (hold) device.settle()
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        device.settle()
    }

    private fun isSelected(row: View) = row.findViewById<View>(R.id.selectedContainer).isSelected

    @Test
    fun `the downloads show newest first, a tap opens one, its options open its sheet and a swipe removes it`() {
        assertEquals(listOf("Zwarte gaten", "Maandag: de verkiezingen"), shown())

        device.tap(rows[0].findViewById(R.id.container))
        assertTrue(fragments.last() is EpisodeDetailsFragment)
        device.activity.onBackPressed()
        device.settle()

        device.tap(rows[1].findViewById(R.id.footerMore))
        val sheet = fragments.filterIsInstance<EpisodeOptionsFragment>().single()
        assertEquals(101, sheet.requireArguments().getInt("EXTRA_EPISODE_ID"))
        sheet.dismiss()

        device.drag(rows[0], -list.width.toFloat(), 0f, list)
        runService()
        assertEquals(listOf("Maandag: de verkiezingen"), shown())
        assertEquals(setOf(101), downloaded())
    }

    @Test
    fun `a long press starts a selection, taps add to it, remove removes them all, and back clears a selection`() {
        press(rows[0], hold = true)
        assertEquals(listOf(true, false), rows.map(::isSelected))
        assertTrue(screen.findViewById<View>(R.id.removeSelectionButton).isShown)
        device.activity.onBackPressed()
        device.settle()
        assertEquals(listOf(false, false), rows.map(::isSelected))
        assertFalse(screen.findViewById<View>(R.id.removeSelectionButton).isShown)

        press(rows[0], hold = true)
        press(rows[1])
        assertEquals(listOf(true, true), rows.map(::isSelected))
        device.tap(screen.findViewById(R.id.removeSelectionButton))
        runService()
        assertEquals(emptyList<String>(), shown())
        assertTrue(screen.findViewById<View>(R.id.noDownloads).isShown)
        assertEquals(emptySet<Int>(), downloaded())
    }
}
