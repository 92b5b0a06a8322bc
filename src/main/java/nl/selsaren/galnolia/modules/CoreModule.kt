package nl.selsaren.galnolia.modules

import analytics.Tracker
import errors.FirebaseErrorTracker
import galnolia.data.watcher.UserDataWatcher
import galnolia.data.watcher.UserDrivenDataWatcherImpl
import com.google.firebase.analytics.FirebaseAnalytics
import errors.ErrorTracker
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import sync.SyncManager
import app.tracking.AdjustHelper
import app.tracking.EventTracker

val coreModule = module {
    single<FirebaseAnalytics>(definition = FirebaseAnalyticsProvider)
    single<ea.c_2>(definition = ConfigProvider)
    single<Tracker>(definition = FirebaseAnalyticsModule)
    single<UserDataWatcher> { UserDrivenDataWatcherImpl() }
    single<SyncManager>(definition = SyncModule)
    single<ErrorTracker> { FirebaseErrorTracker(androidContext(), get()) }
    single<EventTracker>(definition = StatsModule)
    single<AdjustHelper>(definition = DownloadModule)
}
