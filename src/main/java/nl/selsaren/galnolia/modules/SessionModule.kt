package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.dsl.module
import progress.EpisodeProgressRepository

val sessionModule =
    module {
        single {
            EpisodeProgressRepository(
                async = get(named("APP_SCOPE")),
                playbackController = get(),
                userRepository = get()
            )
        }
    }
