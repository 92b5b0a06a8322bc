/*
 * Builds a SearchRepositoryImp from ApiService and the NrcDatabase episode DAO, the same two
 * inputs DatabaseRepositoryFactory passes to PodcastRepositoryImpl.
 */
package nl.selsaren.galnolia.modules

import api.ApiService
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.playlist.SearchRepositoryImp

object LocalRepositoryFactory : Function2<Scope, DefinitionParameters, SearchRepositoryImp> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SearchRepositoryImp(
        scope.get(ApiService::class, null, null),
        scope.get<NrcDatabase>().episodeDao()
    )
}
