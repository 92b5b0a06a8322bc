/*
 * Creates the ApiService implementation by handing the interface class to the Retrofit instance
 * resolved from the Koin scope; definition parameters are unused.
 */
package nl.selsaren.galnolia.modules

import api.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object ApiServiceFactory : Function2<Scope, DefinitionParameters, ApiService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ApiService = with(
        scope.get<Retrofit>()
    ) {
        create(ApiService::class.java)
    }

}
