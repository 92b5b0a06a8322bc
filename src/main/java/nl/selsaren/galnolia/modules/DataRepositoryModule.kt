package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.playlist.PodcastPreferencesRepositoryImpl

val dataRepositoryModule =
    module {
        single {
            PodcastPreferencesRepositoryImpl(async = get(named("APP_SCOPE")), service = get())
        }
    }
