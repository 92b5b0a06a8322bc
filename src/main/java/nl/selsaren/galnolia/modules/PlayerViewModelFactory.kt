/*
 * Constructs a PlayerViewModel from the playback controller, navigator and analytics tracker, each
 * resolved from the Koin scope with no qualifier or parameters; the definition parameters passed
 * in are ignored.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import app.navigation.Navigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import player.PlaybackController
import app.player.PlayerViewModel

object PlayerViewModelFactory : Function2<Scope, DefinitionParameters, PlayerViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = PlayerViewModel(
        scope.get(PlaybackController::class, null, null),
        scope.get(Navigator::class, null, null),
        scope.get(Tracker::class, null, null)
    )
}
