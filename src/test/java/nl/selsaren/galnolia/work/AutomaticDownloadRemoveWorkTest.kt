/*
 * Builds a small Koin graph from the app's CoreModule3 plus an HTTP client, dispatchers, a
 * download controller and user settings kept in shared preferences. It then stores one old and one
 * recent completed download in ExoPlayer's download index and runs the removal work through
 * WorkManager. Finally it checks which service start the work left on the application. Koin starts
 * when the test instance is built and is stopped after each test, together with the coroutine
 * scope the preferences use.
 */
package nl.selsaren.galnolia.work

import android.content.Context
import android.net.Uri
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.playlist.DownloadController
import app.playlist.DownloadControllerImpl
import app.playlist.UserSettings
import app.playlist.UserSettingsImpl
import app.playlist.idleUntil
import app.playlist.initWorkManager
import app.settings.UserSettingsPrefs
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import flowprefs.CoroutineDispatchers
import flowprefs.FlowSharedPreferences
import flowprefs.StoppedPredicate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import nl.selsaren.galnolia.modules.CoreModule3
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The removal of old downloads, run by WorkManager as the app enqueues it, on ExoPlayer's download index. */
@RunWith(RobolectricTestRunner::class)
class AutomaticDownloadRemoveWorkTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The scope that FlowSharedPreferences runs in. With SupervisorJob, one failing child does not
     * cancel the others, and stop cancels the scope after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * startKoin runs in the constructor, and JUnit builds a new instance for every test, so each
     * test gets its own graph. stopKoin in stop is required because Koin refuses a second start
     * while one is running.
     */
    private val koin = startKoin {
        androidContext(app)
        modules(CoreModule3.coreModule3, module {
            single(named("DEFAULT_OK_HTTP_CLIENT")) { OkHttpClient() }
            single { CoroutineDispatchers() }
            single<DownloadController> { DownloadControllerImpl(app, StoppedPredicate()) }
            single<UserSettings> {
                val prefs = app.getSharedPreferences("UserSettings.Pref", Context.MODE_PRIVATE)
                UserSettingsImpl(UserSettingsPrefs(FlowSharedPreferences(scope, prefs)))
            }
        })
    }.koin

    @After
    fun stop() {
        stopKoin()
        scope.cancel()
    }

    /**
     * Builds a completed download whose start and update times are daysAgo days before now. For
     * example, daysAgo = 31 gives now minus 31 × 86,400,000 = 2,678,400,000 ms.
     */
    private fun download(id: String, daysAgo: Long): Download {
        val started = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)
        val request = DownloadRequest.Builder(id, Uri.parse("http://127.0.0.1/audio/$id.wav")).build()
        return Download(request, Download.STATE_COMPLETED, started, started, 8044, Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE)
    }

    @Test
    fun `downloads older than 30 days are removed once the user has switched the clean-up on`() {
        // WorkManager is set up for the test before any getInstance call below.
        initWorkManager()
        // The DatabaseProvider comes from the Koin graph, so these rows go into the same database
        // the graph hands to the worker.
        DefaultDownloadIndex(koin.get<DatabaseProvider>()).run {
            // One download is 31 days old, past the 30-day limit in the test's name, and the other
            // is 1 day old, inside it. So only 101 is expected to be removed.
            putDownload(download("101", daysAgo = 31))
            putDownload(download("102", daysAgo = 1))
        }
        koin.get<UserSettings>().setWifiOnly(true)

        val work = OneTimeWorkRequest.Builder(AutomaticDownloadRemoveWork::class.java).build()
        WorkManager.getInstance(app).enqueueUniqueWork("RemoveDownloadsWork", ExistingWorkPolicy.REPLACE, work)
        // idleUntil keeps polling until the work reports a finished state. get() blocks on the
        // future that getWorkInfoById returns.
        idleUntil { WorkManager.getInstance(app).getWorkInfoById(work.id).get().state.isFinished }

        // The removal shows up as a started DownloadService intent. The null check after it proves
        // that no second removal, which would be for 102, was started.
        val removal = shadowOf(app).nextStartedService
        assertEquals(DownloadService.ACTION_REMOVE_DOWNLOAD, removal.action)
        assertEquals("101", removal.getStringExtra(DownloadService.KEY_CONTENT_ID))
        assertNull(shadowOf(app).nextStartedService)
    }
}
