/*
 * Builds a Koin application that wires the app's data definitions to an AudioBackend started on
 * construction and to the Robolectric application's context and shared-preference files. Error
 * reports are discarded, and the download controller only counts removeAllDownloads calls. The
 * backend's base URL reaches the definitions as the API_BASE_URL property. Tests resolve types
 * through get and must call stop once, which stops Koin, cancels the coroutine scope the
 * preferences run on and stops the backend. When extra modules are given, the same application is
 * also registered as the global Koin before the constructor returns.
 */
package app.playlist

import analytics.FirebaseTracker
import analytics.Tracker
import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.feed.ContentItem
import app.settings.AppStats
import app.settings.AppStatsPrefs
import app.settings.PlaylistSettings
import app.settings.PlaylistSettingsPrefs
import app.settings.ScreenConfigPrefs
import app.settings.UserSettingsPrefs
import backend.AudioBackend
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import errors.ErrorTracker
import flowprefs.CoroutineDispatchers
import flowprefs.FlowSharedPreferences
import galnolia.data.watcher.UserDataWatcher
import galnolia.data.watcher.UserDrivenDataWatcherImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import nl.selsaren.galnolia.modules.ApiRepositoryFactory
import nl.selsaren.galnolia.modules.DataSourceProvider
import nl.selsaren.galnolia.modules.DatabaseDefinition
import nl.selsaren.galnolia.modules.DatabaseRepositoryFactory
import nl.selsaren.galnolia.modules.LocalRepositoryFactory
import nl.selsaren.galnolia.modules.MoshiFactory
import nl.selsaren.galnolia.modules.NetworkModuleDefinition
import nl.selsaren.galnolia.modules.RepositoryProvider
import nl.selsaren.galnolia.modules.ResourceRepositoryProvider
import nl.selsaren.galnolia.modules.SecureStorageProvider
import nl.selsaren.galnolia.modules.androidModule
import nl.selsaren.galnolia.modules.apiModule
import nl.selsaren.galnolia.modules.dataRepositoryModule
import nl.selsaren.galnolia.modules.databaseRepositoryModule
import nl.selsaren.galnolia.modules.feedRepositoryModule
import nl.selsaren.galnolia.modules.mainRepositoryModule
import nl.selsaren.galnolia.modules.scheduleModule
import nl.selsaren.galnolia.modules.statisticsModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.JsonSecurePrefsStore
import prefs.MoshiSecurePrefsStore
import prefs.SecurePrefsStore
import prefs.SoftwareKeyStore
import storage.CredentialStorage
import storage.SessionStorage
import storage.UserStorage
import java.time.Duration

/**
 * The repositories as the app's definitions build them (the list of DataModules.dataModule), on the backend
 * stand-in, a real database and the app's preference files; the downloads are a double that keeps its calls.
 * Given [more] modules, such as the player's, it is the app's global Koin, as the player service reaches it.
 */
class Repositories(vararg more: Module) {
    /**
     * Started before the Koin application is built, because its base URL is read into the
     * API_BASE_URL property below.
     */
    val backend = AudioBackend().start()
    /**
     * SupervisorJob keeps one failed child from cancelling the others. The preference flows share
     * this scope, it is registered as APP_SCOPE, and stop cancels it.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Gets one entry for each removeAllDownloads call, so a test counts calls by its size; the
     * other download calls record nothing.
     */
    val downloadsRemoved = mutableListOf<Unit>()
    private val context = RuntimeEnvironment.getApplication()

    val application = run {
        // Both run before the Koin application exists, so they are in place when any definition is
        // first resolved.
        SoftwareKeyStore.install()
        initWorkManager()
        // Each call wraps one named preference file in a FlowSharedPreferences that emits on the
        // shared scope.
        fun prefs(name: String) = FlowSharedPreferences(scope, context.getSharedPreferences(name, Context.MODE_PRIVATE))
        koinApplication {
            androidContext(context)
            // Definitions that read API_BASE_URL get the address of the backend started above.
            properties(mapOf("API_BASE_URL" to backend.baseUrl))
            modules(module(moduleDeclaration = NetworkModuleDefinition), module {
                single(named("APP_SCOPE")) { scope }
                single { CoroutineDispatchers() }
                single(definition = MoshiFactory)
                // Reports are discarded, and nothing is recorded for a test to inspect.
                single<ErrorTracker> {
                    object : ErrorTracker {
                        override fun track(throwable: Throwable) = Unit
                        override fun trackError(screen: analytics.Screen, message: Int) = Unit
                    }
                }
                single(definition = DatabaseDefinition)
                // The named secure preferences are one single, so the session, credential and user
                // storages below all share it.
                single(named("SECURE_PREFS"), definition = SecureStorageProvider)
                single<SessionStorage> { MoshiSecurePrefsStore(get(named("SECURE_PREFS")), get()) }
                single<CredentialStorage> { SecurePrefsStore(get(named("SECURE_PREFS"))) }
                single<UserStorage> { JsonSecurePrefsStore(get(named("SECURE_PREFS")), get()) }
                single<app.settings.ScreenConfigStore> { ScreenConfigPrefs(context, get()) }
                single<app.settings.UserSettings> { UserSettingsPrefs(prefs("UserSettings.Pref")) }
                single<PlaylistSettings> { PlaylistSettingsPrefs(prefs("PlayerSettings.Pref")) }
                single<AppStats> { AppStatsPrefs(prefs("AppStats.Pref")) }
                single<Tracker> { FirebaseTracker(Firebase.analytics) }
                single<UserDataWatcher> { UserDrivenDataWatcherImpl() }
                single<DownloadController> {
                    object : DownloadController {
                        /**
                         * Only this call leaves a trace, in downloadsRemoved; adding or removing a
                         * single download does nothing.
                         */
                        override suspend fun removeAllDownloads() { downloadsRemoved += Unit }
                        override suspend fun addDownload(episode: ContentItem.Episode) = Unit
                        override suspend fun removeDownload(contentId: String) = Unit
                    }
                }

                single<QueueSource>(definition = feedRepositoryModule)
                single<UserRepository>(definition = mainRepositoryModule)
                single<ScreenFetcher>(definition = scheduleModule)
                single<PodcastRepository>(definition = DatabaseRepositoryFactory)
                single<PageFactory>(definition = ApiRepositoryFactory)
                single<SearchRepository>(definition = LocalRepositoryFactory)
                single<UserSettings> { UserSettingsImpl(get()) }
                single<AppRepository> { AppRepositoryImp(get(), get<nl.selsaren.galnolia.data.storage.database.NrcDatabase>().linkDao(), get()) }
                single<PushTokenSync>(definition = androidModule)
                single<PlaylistApi>(definition = apiModule)
                single<StatisticsRepository>(definition = statisticsModule)
                single<SessionRepository>(definition = RepositoryProvider)
                single<CredentialStore>(definition = DataSourceProvider)
                single<ScreenConfigStore>(definition = ResourceRepositoryProvider)
                single<DownloadApi>(definition = dataRepositoryModule)
                single<EpisodeStore>(definition = databaseRepositoryModule)
            }, *more)
        }.also { if (more.isNotEmpty()) startKoin(GlobalContext, it) }
    }
    val koin = application.koin

    /**
     * Resolves from this object's Koin rather than the global one; reified T lets tests write
     * get<PlaylistApi>(). Koin throws when T has no definition.
     */
    inline fun <reified T : Any> get(): T = koin.get()

    fun stop() {
        // Koin is stopped before the scope and the backend it was built on; each Repositories is
        // stopped once, from its test's @After.
        stopKoin()
        scope.cancel()
        backend.stop()
    }

    companion object {
        /**
         * The account the backend accepts for sign-in; UserRepositoryTest expects any other
         * password to be refused with 401.
         */
        const val EMAIL = "anne@audio.example"
        const val PASSWORD = "luisteren123"
    }
}

/** WorkManager on this test's application, as the app initialises it (one an earlier test made stays with its own). */
fun initWorkManager() {
    val app = RuntimeEnvironment.getApplication()
    // its constraints follow this application's services (WorkManager keeps one tracker set per process)
    Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // A default configuration, whose task executor is wrapped for WorkManager to run work on.
    val configuration = Configuration.Builder().build()
    // setDelegate replaces the instance WorkManager hands out, so later lookups use this
    // application's context.
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
}

/** Runs the main looper, where the view models' coroutines and the workers start, until [condition] holds. */
fun idleUntil(condition: () -> Boolean) {
    // The deadline is ten seconds of wall-clock time.
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        // Each pass advances the main looper's clock by 10 ms and runs whatever becomes due. It
        // then sleeps 5 ms of real time so background threads can progress, so at most about 2000
        // passes fit before the deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
    // Checked once more after the loop, so a condition that became true on the last pass still
    // passes.
    assertTrue("timed out", condition())
}

/** The first value of this live data that meets [condition], observed as a screen observes it. */
fun <T> LiveData<T>.await(condition: (T) -> Boolean = { true }): T {
    // The observer is empty; observeForever only makes the live data active so that it computes
    // values.
    val observer = Observer<T> {}
    observeForever(observer)
    try {
        // The condition runs only on a non-null value, so the value!! below holds once this
        // returns.
        idleUntil { value?.let(condition) == true }
    } finally {
        // Removed even on a timeout, so the observer never outlives the call.
        removeObserver(observer)
    }
    return value!!
}
