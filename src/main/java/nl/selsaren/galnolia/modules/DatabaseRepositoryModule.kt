package nl.selsaren.galnolia.modules

import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.playlist.QueueRepositoryImp

val databaseRepositoryModule =
    module {
        single {
            QueueRepositoryImp(
                async = get(named("APP_SCOPE")),
                queueDao = get<NrcDatabase>().queueDao(),
                episodeDao = get<NrcDatabase>().episodeDao()
            )
        }
    }
