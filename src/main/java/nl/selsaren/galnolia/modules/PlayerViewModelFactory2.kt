/*
 * Builds DeepLinkViewModel from an Intent passed as a definition parameter, together with the
 * unqualified AppRepository, UserRepository and ErrorTracker resolved from the scope.
 */
package nl.selsaren.galnolia.modules

import android.content.Intent
import app.playlist.AppRepository
import app.playlist.UserRepository
import errors.ErrorTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import deeplink.DeepLinkViewModel

object PlayerViewModelFactory2 : (Scope, DefinitionParameters) -> DeepLinkViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeepLinkViewModel {
        // Destructuring takes the first definition parameter as an Intent, so callers must pass
        // the intent first; an absent or non-Intent value fails here.
        val (intent: Intent) = parameters
        return DeepLinkViewModel(
            intent,
            scope.get(
                AppRepository::class,
                null,
                null
            ),
            scope.get(
                UserRepository::class,
                null,
                null
            ),
            scope.get(
                ErrorTracker::class,
                null,
                null
            )
        )
    }
}
