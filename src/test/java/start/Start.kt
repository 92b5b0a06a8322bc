package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import app.playback.PlaybackConnection
import app.playlist.Repositories
import app.playlist.UserRepository
import backend.AudioBackend
import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.Application
import nl.selsaren.pinchplayer.player.PlayerStreamService
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import prefs.SoftwareKeyStore
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's start as a device runs it, with Robolectric as the host: the backend stand-in on a free port, the
 * launcher activity from the manifest, then what the screen shows. A runner, not a test:
 *
 *     mvn -q test-compile exec:java -Dexec.mainClass=start.StartKt -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false
 */
fun main() {
    val result = JUnitCore.runClasses(Start::class.java)
    result.failures.forEach { println(it.trace) }
    // The exit code is 1 when any test failed, so a shell or build step can tell the outcome
    // without reading the traces.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class, GooglePlayServices::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class Start {
    @Test
    fun start() {
        val backend = AudioBackend().start()
        val device = Device(backend.baseUrl)
        try {
            println(device.launch().describe())
        } finally {
            device.stop()
            backend.stop()
        }
    }
}

/**
 * A device running the app: the application from the manifest on the backend at [baseUrl], in a process named after
 * its package ([DeviceInstrumentation]) and online, so that the app's background work runs; the player service bound
 * as the system binds it (a test class names [SessionBridge]'s shadows), and activities started as the system starts
 * them: the launcher's first, then each one an activity starts.
 */
class Device(baseUrl: String) {
    /**
     * This runs before the app property below is read. With the lazy application, the Application
     * is created on that first read, so the key store, API_BASE_URL and the cleared singletons
     * must already be in place.
     */
    init {
        SoftwareKeyStore.install()
        System.setProperty("API_BASE_URL", baseUrl)
        // the application initialises WorkManager: none left by an earlier start in this process
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // and its constraints follow this application's services (WorkManager keeps one tracker set per process)
        Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // no Cast context left either
        CastContext::class.java.getDeclaredField("sharedInstance").apply { isAccessible = true }.set(null, null)
    }

    val app: android.app.Application = RuntimeEnvironment.getApplication()
    /**
     * get() only constructs the service, so onCreate is called here, before its mediaSession is
     * read below.
     */
    val service = Robolectric.buildService(PlayerStreamService::class.java).get().apply { onCreate() }
    lateinit var activity: Activity

    init {
        // online, as a phone on Wi-Fi is: its network connected and validated
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Marking the capabilities as validated on the active network lets the app's connectivity
        // checks, and WorkManager's network constraints, see a usable connection.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // SessionBridge's shadows read this session, so it is set before anything binds the
        // service.
        SessionBridge.session = service.mediaSession.mediaSession as MediaSession
        // A bindService call for this component now receives the service's own binder, as the
        // system would hand it over.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlayerStreamService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
    }

    /** Logs in as the stand-in's signed-up user, as an earlier run of the app would have. */
    fun login(): Device {
        runBlocking { GlobalContext.get().get<UserRepository>().login(Repositories.EMAIL, Repositories.PASSWORD) }
        return this
    }

    /** Launches the manifest's launcher activity and follows the app until it settles. */
    fun launch(): Device {
        // This throws when the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent)
        return settle()
    }

    /** Starts the activity [intent] names, as the system does. */
    fun start(intent: Intent): Device {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start, postCreate, resume and visible. The previous activity is
        // neither finished nor destroyed; it is only replaced here.
        activity = Robolectric.buildActivity(type, intent).setup().get()
        return this
    }

    /** Runs the main looper and lets background work finish until the screen stays the same for 3 s; follows started activities. */
    fun settle(timeout: Duration = Duration.ofSeconds(30)): Device {
        val end = System.nanoTime() + timeout.toNanos()
        var last = ""
        var same = 0
        // Twenty equal rounds, each advancing the looper clock 100 ms and sleeping 50 ms, make 2 s
        // of looper time and at least 1 s of real time. When the timeout passes first, the loop
        // ends without an error.
        while (System.nanoTime() < end && same < 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            // Reading nextStartedActivity takes the intent off the queue, so an intent for another
            // package is dropped here as well.
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component?.packageName == app.packageName) {
                start(next)
                // A new activity starts the count of equal rounds again.
                same = 0
                continue
            }
            val now = describe()
            if (now == last) same++ else same = 0
            last = now
        }
        return this
    }

    /** Each shown view: its class, its id's name and its text, indented by depth. */
    fun describe(): String = buildString {
        appendLine(activity.javaClass.name)
        fun visit(view: View, depth: Int) {
            if (!view.isShown) return
            // Ids whose top byte is 0, such as those from View.generateViewId, have no resource
            // entry and are skipped. runCatching covers the other ids that have no name.
            val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            appendLine("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i), depth + 1)
        }
        // Only the activity's window is described here; dialog windows are not part of it.
        visit(activity.window.decorView, 0)
    }

    /** Ends the app's work, its graph and the player service. */
    fun stop() {
        service.onDestroy()
        // getOrNull allows for a Koin graph that was never started, as when the lazy application
        // was never created. The scope is looked up before stopKoin drops the graph.
        GlobalContext.getOrNull()?.get<CoroutineScope>(named("APP_SCOPE"))?.cancel()
        stopKoin()
        // This is cleared so that the next device in this process starts without the old
        // connection.
        PlaybackConnection.instance = null
        System.clearProperty("API_BASE_URL")
    }
}
