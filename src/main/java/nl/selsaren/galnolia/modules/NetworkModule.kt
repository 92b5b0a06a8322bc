package nl.selsaren.galnolia.modules

import org.koin.dsl.module
import status.NetworkStatus

val networkModule = module {
    single {
        NetworkStatus()
    }
}
