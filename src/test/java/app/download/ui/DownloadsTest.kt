/*
 * Runs the downloads screen against a fake audio backend. Each test instance starts the backend,
 * builds a logged-in launched Device from its base URL, and wraps that device in a download
 * service host. The setup downloads two playlist rows, takes the backend down, and answers the
 * no-connection prompt. After that the tests read row titles and selection flags from the overview
 * fragment's list and compare them with the download tracker's set in Koin. Teardown stops the
 * download host before the device.
 */
package app.download.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.playlist2.openPlaylistTab
import backend.AudioBackend
import download.tracker.DownloadTracker
import episode.EpisodeDetailsFragment
import episode.EpisodeOptionsFragment
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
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
    /**
     * JUnit builds a new instance for each test, so every test gets its own backend. The backend
     * is declared first because the device is built from its base URL.
     */
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login().launch()
    private val downloads = DownloadServiceHost(device)

    @Before
    fun downloadThenGoOffline() {
        device.openPlaylistTab()
        // Rows 0 and 1 must both be laid out as children of the list for getChildAt to find them.
        for (row in 0..1) {
            device.tap(device.view<RecyclerView>(R.id.recyclerView).getChildAt(row).findViewById(R.id.more))
            device.option("Downloaden")
            // The host is run after each request so that download is processed before the next
            // row's options are opened.
            downloads.run()
        }
        // The backend is stopped before the pull so the refresh fails and the no-connection
        // container is shown.
        backend.stop()
        device.pull(device.view(R.id.swipeRefresh), device.view<RecyclerView>(R.id.recyclerView).getChildAt(0))
        // After this tap, the tests expect exactly one DownloadOverviewFragment to be present.
        device.tap(device.view<View>(R.id.noConnectionContainer).findViewById(R.id.negativeButton))
    }

    @After
    fun stop() {
        downloads.stop()
        device.stop()
    }

    /**
     * This is a getter, so each read sees the fragments present at that moment rather than those
     * at construction.
     */
    private val fragments get() = (device.activity as FragmentActivity).supportFragmentManager.fragments

    /**
     * single() throws if there is no overview fragment, or more than one.
     */
    private val screen get() = fragments.filterIsInstance<DownloadOverviewFragment>().single().requireView()

    private val list get() = screen.findViewById<RecyclerView>(R.id.recyclerView)

    /** The rows of the downloads, below the header. */
    private val rows get() = (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildViewHolder(it) is DownloadedViewHolder }

    /**
     * Titles come back in child order, which is top to bottom on screen.
     */
    private fun shown() = rows.map { it.findViewById<TextView>(R.id.title).text.toString() }

    /**
     * The tracker is looked up in the global Koin context on every call. The result is turned into
     * a set, so order is ignored.
     */
    private fun downloaded() = GlobalContext.get().get<DownloadTracker>().getDownloadedItems().toSet()

    /** Touches [row] and lifts the finger at once, or after holding it ([hold]). */
    private fun press(row: View, hold: Boolean = false) {
        // row.x and row.y are relative to the list, so this point is the row's centre in the
        // coordinates the list dispatches in.
        val x = row.x + row.width / 2
        val y = row.y + row.height / 2
        // Both events share this down time, so the list treats them as one gesture.
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // Settling between the down and up events lets time pass while the finger is held.
        if (hold) device.settle()
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        device.settle()
    }

    /**
     * Selection is read from the row's selectedContainer, not from the row itself.
     */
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
        // The second row's options sheet carries episode 101 in its arguments.
        assertEquals(101, sheet.requireArguments().getInt("EXTRA_EPISODE_ID"))
        sheet.dismiss()

        // The first row is dragged left by the list's full width.
        device.drag(rows[0], -list.width.toFloat(), 0f, list)
        // The host is run so the removal is processed before the rows and the tracker are read.
        downloads.run()
        assertEquals(listOf("Maandag: de verkiezingen"), shown())
        assertEquals(setOf(101), downloaded())
    }

    @Test
    fun `a long press starts a selection, taps add to it, remove removes them all, and back clears a selection`() {
        press(rows[0], hold = true)
        // Only the long-pressed row is selected, and the remove button appears.
        assertEquals(listOf(true, false), rows.map(::isSelected))
        assertTrue(screen.findViewById<View>(R.id.removeSelectionButton).isShown)
        // Back clears the selection while the screen stays open, as the next reads of screen
        // require.
        device.activity.onBackPressed()
        device.settle()
        assertEquals(listOf(false, false), rows.map(::isSelected))
        assertFalse(screen.findViewById<View>(R.id.removeSelectionButton).isShown)

        press(rows[0], hold = true)
        // While a selection is active, a plain press adds a row to it instead of opening it.
        press(rows[1])
        assertEquals(listOf(true, true), rows.map(::isSelected))
        device.tap(screen.findViewById(R.id.removeSelectionButton))
        downloads.run()
        // Once both rows are removed, the list is empty and the noDownloads view is shown.
        assertEquals(emptyList<String>(), shown())
        assertTrue(screen.findViewById<View>(R.id.noDownloads).isShown)
        assertEquals(emptySet<Int>(), downloaded())
    }
}
