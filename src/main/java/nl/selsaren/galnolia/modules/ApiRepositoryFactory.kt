/*
 * Builds a PageFactoryImp for Koin from the scope's unqualified ApiService and ignores any
 * definition parameters passed in.
 */
package nl.selsaren.galnolia.modules

import api.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.playlist.PageFactoryImp

object ApiRepositoryFactory : Function2<Scope, DefinitionParameters, PageFactoryImp> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = PageFactoryImp(
        scope.get(ApiService::class, null, null)
    )
}
