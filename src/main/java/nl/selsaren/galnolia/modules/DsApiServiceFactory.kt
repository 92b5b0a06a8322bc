package nl.selsaren.galnolia.modules

import api.DsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object DsApiServiceFactory : Function2<Scope, DefinitionParameters, DsApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DsApi = with(
        scope.get<Retrofit>()
    ) {
        create(DsApi::class.java)
    }

}
