/*
 * Koin definition function that builds PelraFenViewModel from the unqualified StatisticsRepository
 * and ScreenConfigStore in the calling scope, in that constructor order. Definition parameters are
 * ignored, and resolution fails if either type has no definition.
 */
package nl.selsaren.galnolia.modules

import app.playlist.ScreenConfigStore
import app.playlist.StatisticsRepository
import pelrafen.PelraFenViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeViewModelFactory : (Scope, DefinitionParameters) -> PelraFenViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PelraFenViewModel {
        @Suppress("UNCHECKED_CAST")
        return PelraFenViewModel(
            scope.get(
                StatisticsRepository::class,
                null,
                null
            ),
            scope.get(
                ScreenConfigStore::class,
                null,
                null
            )
        )
    }
}
