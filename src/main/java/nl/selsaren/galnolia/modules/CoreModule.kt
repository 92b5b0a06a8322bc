package nl.selsaren.galnolia.modules

import analytics.UserDataWatcher
import com.google.firebase.analytics.FirebaseAnalytics
import error.ErrorTracker
import org.koin.dsl.module
import sync.SyncManager
import app.tracking.AdjustHelper
import app.tracking.EventTracker

val coreModule = module {
    single<FirebaseAnalytics>(definition = FirebaseAnalyticsProvider)
    single<ea.c_2>(definition = ConfigProvider)
    single<UserDataWatcher>(definition = FirebaseAnalyticsModule)
    single<SyncManager>(definition = SyncModule)
    single<ErrorTracker>(definition = PlayerModule)
    single<EventTracker>(definition = StatsModule)
    single<AdjustHelper>(definition = DownloadModule)
}
