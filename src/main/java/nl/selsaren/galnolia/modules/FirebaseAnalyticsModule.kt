package nl.selsaren.galnolia.modules

import analytics.FirebaseTracker
import org.koin.dsl.module

val firebaseAnalyticsModule = module {
    single {
        FirebaseTracker(get())
    }
}
