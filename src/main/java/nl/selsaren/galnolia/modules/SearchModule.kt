package nl.selsaren.galnolia.modules

import flowprefs.StoppedPredicate
import org.koin.dsl.module

val searchModule = module {
    single {
        StoppedPredicate()
    }
}
