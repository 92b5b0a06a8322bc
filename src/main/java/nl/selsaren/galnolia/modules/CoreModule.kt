/*
 * Declares the core Koin module, binding the analytics, remote config, tracking, user data
 * watching and progress sync interfaces to singleton definitions.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import galnolia.data.watcher.UserDataWatcher
import galnolia.data.watcher.UserDrivenDataWatcherImpl
import com.google.firebase.analytics.FirebaseAnalytics
import errors.ErrorTracker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.dsl.module
import progress.EpisodeProgressSync
import app.tracking.AdjustHelper
import app.tracking.EventTracker

object CoreModule {
    /**
     * Each single is created on its first lookup and then shared. Most entries delegate to named
     * definition objects, while UserDataWatcher is built inline here.
     */
    val coreModule = module {
        single<FirebaseAnalytics>(definition = FirebaseAnalyticsProvider)
        single<FirebaseRemoteConfig>(definition = ConfigProvider)
        single<Tracker>(definition = FirebaseAnalyticsModule)
        single<UserDataWatcher> { UserDrivenDataWatcherImpl() }
        single<EpisodeProgressSync>(definition = syncModule)
        single<ErrorTracker>(definition = PlayerModule)
        single<EventTracker>(definition = StatsModule)
        single<AdjustHelper>(definition = DownloadModule)
    }
}
