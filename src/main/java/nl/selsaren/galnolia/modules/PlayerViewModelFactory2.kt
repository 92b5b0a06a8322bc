package nl.selsaren.galnolia.modules

import android.content.Intent
import app.playlist.AppRepository
import app.playlist.UserRepository
import errors.ErrorTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.player.PlayerViewModel

object PlayerViewModelFactory2 : (Scope, ParametersHolder) -> PlayerViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerViewModel {
        val (intent: Intent) = parameters
        return PlayerViewModel(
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
