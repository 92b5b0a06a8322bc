package nl.selsaren.galnolia.modules

import api.Api
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object ApiServiceFactory : Function2<Scope, DefinitionParameters, Api> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Api = with(
        scope.get<Retrofit>()
    ) {
        create(Api::class.java)
    }

}
