package nl.selsaren.galnolia.modules

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import app.playlist.PushTokenSyncImpl

val androidModule = module {
    single { PushTokenSyncImpl(androidContext()) }
}
