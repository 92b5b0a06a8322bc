package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.dsl.module
import progress.EpisodeProgressSync

val syncModule =
    module {
        single {
            EpisodeProgressSync(
                async = get(named("APP_SCOPE")),
                playbackController = get(),
                tracker = get(),
                preferencesDataSource = get()
            )
        }
    }
