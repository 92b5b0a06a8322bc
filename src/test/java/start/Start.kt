package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import backend.AudioBackend
import nl.selsaren.galnolia.Application
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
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
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Start {
    @Test
    fun start() {
        val backend = AudioBackend().start()
        try {
            val device = Device(backend.baseUrl)
            println(device.launch().describe())
        } finally {
            backend.stop()
        }
    }
}

/** Starts activities as the system does: the launcher's first, then each one an activity starts. */
class Device(baseUrl: String) {
    init {
        SoftwareKeyStore.install()
        System.setProperty("API_BASE_URL", baseUrl)
        // the application initialises WorkManager: none left by an earlier start in this process
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    private val app = RuntimeEnvironment.getApplication()
    lateinit var activity: Activity

    /** Launches the manifest's launcher activity and follows the app until it settles. */
    fun launch(): Device {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent)
        return settle()
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        activity = Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper and lets background work finish until the screen stays the same for 3 s; follows started activities. */
    fun settle(timeout: Duration = Duration.ofSeconds(30)): Device {
        val end = System.nanoTime() + timeout.toNanos()
        var last = ""
        var same = 0
        while (System.nanoTime() < end && same < 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component?.packageName == app.packageName) {
                start(next)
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
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            appendLine("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i), depth + 1)
        }
        visit(activity.window.decorView, 0)
    }
}
