/*
 * Opens a block's "see all" screen against a fake backend. The backend is stopped while the user
 * scrolls, so a page load fails, and is then restarted on the same port so the loader row's retry
 * succeeds. backend is a var for that restart; teardown stops whichever instance is current.
 */
package app.events

import backend.AudioBackend
import nl.selsaren.galnolia.Application
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import start.Device
import start.back
import start.openTab
import start.scrollTo
import start.tap
import start.waitFor
import java.net.URI

/** "See all" of a block, reached from its header on the discover screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class BlockDetailsFragmentTest {
    /**
     * This is a var because the test replaces it with a restarted backend.
     */
    private var backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login()

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    @Test
    fun `a block's items page in as the user scrolls, and a page that failed loads on the loader row's retry`() {
        device.launch().back() // the tips over the tabs
        device.openTab(0).scrollTo("Alles om te luisteren").tap("Alles om te luisteren").waitFor("Maandag: de verkiezingen")

        backend.stop()
        // With the backend down, scrolling to the end reaches the loader row with its retry label.
        device.scrollTo("Opnieuw proberen")
        // The same port is reused because the device still points at the first backend's base URL.
        backend = AudioBackend().start(URI(backend.baseUrl).port)
        device.tap("Opnieuw proberen").scrollTo("Archief 31")
    }
}
