package nl.selsaren.galnolia.modules

import flowprefs.LifecycleStoppedCheck
import org.koin.dsl.module

val searchModule = module {
    single {
        LifecycleStoppedCheck()
    }
}
