/*
 * Builds a PodcastRepositoryImpl from the shared ApiService and the episode DAO of the NrcDatabase
 * resolved from the Koin scope.
 */
package nl.selsaren.galnolia.modules

import api.ApiService
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.playlist.PodcastRepositoryImpl

object DatabaseRepositoryFactory : Function2<Scope, DefinitionParameters, PodcastRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = PodcastRepositoryImpl(
        scope.get(ApiService::class, null, null),
        scope.get<NrcDatabase>().episodeDao()
    )
}
