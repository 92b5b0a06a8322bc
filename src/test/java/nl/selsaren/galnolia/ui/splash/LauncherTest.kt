/*
 * Starts the app from its launcher activity on an AudioBackend, as a user would. One test launches
 * with the backend down, expects the no-connection view, then restarts the backend on the same
 * port and retries into the landing screen. The other logs in, launches, then stops the backend
 * and launches again, expecting the main screen both times. After each test the device is stopped
 * before the backend.
 */
package nl.selsaren.galnolia.ui.splash

import android.view.View
import android.widget.TextView
import backend.AudioBackend
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.ui.landing.LandingActivity
import nl.selsaren.galnolia.ui.main.MainActivity
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import start.Device
import java.net.URI

/** The app from its launcher activity, as a user starts it, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class LauncherTest {
    /**
     * A var, because the first test replaces the stopped backend with a new one that stop() must
     * then shut down.
     */
    private var backend = AudioBackend().start()
    private val device = Device(backend.baseUrl)

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    @Test
    fun `without the backend the launcher shows no connection, and its retry reaches the landing screen once the backend is back`() {
        // Stopped before the first launch, so the launcher never reaches the backend.
        backend.stop()
        device.launch()
        assertTrue(device.activity is SplashActivity)
        assertTrue(device.activity.findViewById<View>(R.id.errorContainer).isShown)
        // without a bootstrap there are no tabs, so none of downloads to go to
        assertFalse(device.activity.findViewById<View>(R.id.gotoDownloadsButton).isShown)

        // Restarted on the port taken from the old base URL, so the device, built on that URL,
        // reaches the new backend.
        backend = AudioBackend().start(URI(backend.baseUrl).port)
        device.activity.findViewById<View>(R.id.retryButton).performClick()
        device.settle()

        // Not logged in, so the retry leads to the landing screen rather than the main screen.
        assertTrue(device.activity is LandingActivity)
        assertEquals("Podcasts van NRC, overal bij de hand", device.activity.findViewById<TextView>(R.id.description).text.toString())
        assertTrue(device.activity.findViewById<View>(R.id.registerButton).isShown)
        assertTrue(device.activity.findViewById<View>(R.id.loginButton).isShown)
    }

    @Test
    fun `logged in, the launcher opens the main screen, and offline too once the bootstrap is stored`() {
        device.login().launch()
        assertTrue(device.activity is MainActivity)

        backend.stop()
        // This second launch has no backend, so the main screen and its tabs come from what the
        // first launch stored.
        device.launch()
        assertTrue(device.activity is MainActivity)
        assertTrue(device.activity.findViewById<View>(R.id.bottomNavigation).isShown)
    }
}
