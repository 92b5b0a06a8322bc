/*
 * Creates the DsApiService implementation from the unqualified Retrofit in the Koin scope, which
 * is the same lookup ApiServiceFactory uses.
 */
package nl.selsaren.galnolia.modules

import api.DsApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object DsApiServiceFactory : Function2<Scope, DefinitionParameters, DsApiService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DsApiService = with(
        scope.get<Retrofit>()
    ) {
        create(DsApiService::class.java)
    }

}
