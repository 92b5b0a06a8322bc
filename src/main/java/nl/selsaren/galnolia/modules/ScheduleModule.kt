package nl.selsaren.galnolia.modules

import org.koin.dsl.module
import app.playlist.ScreenRepositoryImp

val scheduleModule =
    module {
        single { ScreenRepositoryImp(service = get()) }
    }
