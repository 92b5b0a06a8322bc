package nl.selsaren.galnolia.modules

import app.playlist.ScreenConfigStore
import app.playlist.StatisticsRepository
import pelrafen.PelraFenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HomeViewModelFactory : (Scope, ParametersHolder) -> PelraFenViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PelraFenViewModel {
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
