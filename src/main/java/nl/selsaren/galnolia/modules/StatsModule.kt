package nl.selsaren.galnolia.modules

import org.koin.dsl.module
import app.tracking.AdjustEventTracker

val statsModule = module {
    single {
        AdjustEventTracker()
    }
}
