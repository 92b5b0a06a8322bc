/*
 * Koin definition function that builds a PaywallManagerImp around the unqualified UserRepository
 * resolved from the calling scope, and ignores any definition parameters.
 */
package nl.selsaren.galnolia.modules

import app.playlist.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import player.PaywallManagerImp

object ContentServiceFactory : (Scope, DefinitionParameters) -> PaywallManagerImp {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PaywallManagerImp {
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
