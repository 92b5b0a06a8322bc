/*
 * Builds QueueRepositoryImp from the APP_SCOPE-qualified dependency and two DAOs.
 */
package nl.selsaren.galnolia.modules

import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import app.playlist.QueueRepositoryImp

/**
 * Both DAOs are read from the NrcDatabase resolved in this scope, so NrcDatabase must be
 * registered before this definition is resolved.
 */
val databaseRepositoryModule: Definition<QueueRepositoryImp> = {
    QueueRepositoryImp(
        scope = get(named("APP_SCOPE")),
        queueDao = get<NrcDatabase>().queueDao(),
        episodeDao = get<NrcDatabase>().episodeDao()
    )
}
