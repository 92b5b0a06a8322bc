package nl.selsaren.galnolia.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import app.playlist.Repositories
import app.playlist.idleUntil
import backend.AudioBackend
import com.google.firebase.messaging.FirebaseMessagingService
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.ui.landing.LandingActivity
import nl.selsaren.galnolia.ui.main.MainActivity
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import start.Device

/** Push messages handed to the running app's messaging service as Firebase hands them, and where their links lead. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessagingServiceTest {
    /**
     * Each test gets its own backend and device, and both are stopped afterwards.
     */
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl)
    /**
     * Numbers the messages, so no two pushes in a test share a message id ("0:1", "0:2", …).
     */
    private var sent = 0
    /**
     * Read from the shadow NotificationManager, in the order the notifications were posted.
     */
    private val notifications get() = shadowOf(device.app.getSystemService(NotificationManager::class.java)).allNotifications

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /** Hands the service [intent], as Firebase's receiver does on a device. */
    private fun push(intent: Intent) {
        // startCommand delivers the intent through onStartCommand. Settling afterwards lets the
        // service's posted work finish.
        Robolectric.buildService(MessagingService::class.java, intent).create().startCommand(0, 1)
        device.settle()
    }

    /**
     * ACTION_REMOTE_INTENT is the action for an incoming message.
     */
    private fun message(vararg extras: Pair<String, String>) = Intent(FirebaseMessagingService.ACTION_REMOTE_INTENT).apply {
        putExtra("google.message_id", "0:${++sent}")
        extras.forEach { (key, value) -> putExtra(key, value) }
    }

    /**
     * "gcm.n.e" set to "1" marks a notification message. Title, body and the deeplink extra go
     * along with it.
     */
    private fun notification(link: String) = message("gcm.n.e" to "1", "gcm.n.title" to "Nieuw", "gcm.n.body" to "Luister nu", "deeplink" to link)

    /** Taps the notification that leads to [link]. */
    private fun tap(link: String) {
        // Exactly one notification must lead to link. Its content intent is started as a tap would
        // start it.
        val intent = notifications.map { shadowOf(it.contentIntent).savedIntent }.single { it.dataString == link }
        device.start(intent).settle()
    }

    private fun text(id: Int) = device.activity.findViewById<TextView>(id).text.toString()

    @Test
    fun `a message becomes a notification whose tap opens the podcast's page`() {
        device.login().launch()
        val link = "https://audio.example/podcast/11"
        push(notification(link))

        val notification = notifications.single()
        assertEquals("Nieuw", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Luister nu", notification.extras.getString(Notification.EXTRA_TEXT))
        // The default channel, the status bar icon and the tint must all come from the app's
        // resources.
        assertEquals(device.app.getString(R.string.notification_channel_id_default), notification.channelId)
        assertEquals(R.drawable.status_bar_icon, notification.smallIcon.resId)
        assertEquals(device.app.getColor(R.color.notificationTint), notification.color)

        tap(link)
        assertTrue(device.activity is MainActivity)
        // The page shows the title and episode count that the backend holds for podcast 11.
        assertEquals("Ochtendnieuws", text(R.id.title))
        assertEquals("3 afleveringen", text(R.id.episodeCount))
    }

    @Test
    fun `an episode link opens the episode's details, any other link the main screen`() {
        device.login().launch()
        push(notification("https://audio.example/episode/101"))

        tap("https://audio.example/episode/101")
        assertTrue(device.activity is MainActivity)
        assertEquals("Maandag: de verkiezingen", text(R.id.trackTitle))

        // A link that names neither a podcast nor an episode opens the main screen, with no
        // episode details.
        push(notification("https://audio.example/help"))
        tap("https://audio.example/help")
        assertTrue(device.activity is MainActivity)
        assertNull(device.activity.findViewById(R.id.trackTitle))
    }

    @Test
    fun `not logged in, a link opens the login screen, whose back leaves`() {
        // The app is launched without logging in first.
        device.launch()
        push(notification("https://audio.example/podcast/11"))

        tap("https://audio.example/podcast/11")
        assertTrue(device.activity is LandingActivity)
        // The login form is showing, so back must finish the activity rather than move on to the
        // main screen.
        assertTrue(device.activity.findViewById<TextView>(R.id.forgotPassword).isShown)
        device.activity.findViewById<android.view.View>(R.id.backButton).performClick()
        assertTrue(device.activity.isFinishing)
    }

    @Test
    fun `a message without title or body gives no notification`() {
        device.login().launch()
        // The first message has an image but no title or body. The second is a data-only message.
        // Neither may post anything.
        push(message("gcm.n.e" to "1", "gcm.n.image" to "https://audio.example/beeld.png", "deeplink" to "https://audio.example/podcast/11"))
        push(message("deeplink" to "https://audio.example/podcast/11"))

        assertTrue(notifications.isEmpty())
    }

    @Test
    fun `a new token reaches the backend`() {
        device.login().launch()

        // A new token is delivered through the service the same way a message is.
        push(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-2"))

        // The token reaches the backend in the background, so this polls.
        idleUntil { "token-2" in backend.deviceTokens(Repositories.EMAIL) }
    }
}
