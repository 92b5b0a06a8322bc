package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.dsl.module
import player.QueueManagerImp

val playbackModule = module {
    single {
        QueueManagerImp(
            async = get(named("APP_SCOPE")),
            playbackController = get(),
            userRepository = get(),
            sleepTimer = get(),
            userSettings = get(),
            localization = get(),
            queueFactory = get(),
            stopManager = get()
        )
    }
}
