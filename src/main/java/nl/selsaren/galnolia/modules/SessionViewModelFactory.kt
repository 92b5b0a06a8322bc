/*
 * Builds TrackingConsentViewModel from the unqualified UserRepository and UserSettings in the
 * calling scope, passed in that constructor order. Definition parameters are ignored, and
 * resolution fails if either type has no definition.
 */
package nl.selsaren.galnolia.modules

import app.playlist.UserRepository
import app.playlist.UserSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import ui.consent.TrackingConsentViewModel

object SessionViewModelFactory : (Scope, DefinitionParameters) -> TrackingConsentViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TrackingConsentViewModel {
        return TrackingConsentViewModel(
            scope.get(
                UserRepository::class,
                null,
                null
            ),
            scope.get(
                UserSettings::class,
                null,
                null
            )
        )
    }
}
