package nl.selsaren.galnolia.ui.splash

import android.view.View
import android.widget.TextView
import app.playback.PlaybackConnection
import backend.AudioBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.ui.landing.LandingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import start.Device
import java.net.URI

/** The app from its launcher activity, as a user starts it, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LauncherTest {
    private var backend = AudioBackend().start()

    @After
    fun stop() {
        GlobalContext.getOrNull()?.get<CoroutineScope>(named("APP_SCOPE"))?.cancel()
        stopKoin()
        PlaybackConnection.instance = null
        System.clearProperty("API_BASE_URL")
        backend.stop()
    }

    @Test
    fun `without the backend the launcher shows no connection, and its retry reaches the landing screen once the backend is back`() {
        val baseUrl = backend.baseUrl
        backend.stop()
        val device = Device(baseUrl).launch()
        assertTrue(device.activity is SplashActivity)
        assertTrue(device.activity.findViewById<View>(R.id.errorContainer).isShown)

        backend = AudioBackend().start(URI(baseUrl).port)
        device.activity.findViewById<View>(R.id.retryButton).performClick()
        device.settle()

        assertTrue(device.activity is LandingActivity)
        assertEquals("Podcasts van NRC, overal bij de hand", device.activity.findViewById<TextView>(R.id.description).text.toString())
        assertTrue(device.activity.findViewById<View>(R.id.registerButton).isShown)
        assertTrue(device.activity.findViewById<View>(R.id.loginButton).isShown)
    }
}
