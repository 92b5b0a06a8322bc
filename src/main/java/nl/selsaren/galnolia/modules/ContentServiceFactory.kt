package nl.selsaren.galnolia.modules

import app.playlist.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import player.PaywallManagerImp

object ContentServiceFactory : (Scope, ParametersHolder) -> PaywallManagerImp {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PaywallManagerImp {
        @Suppress("UNCHECKED_CAST")
        return PaywallManagerImp(
            scope.get(
                UserRepository::class,
                null,
                null
            )
        )
    }
}
