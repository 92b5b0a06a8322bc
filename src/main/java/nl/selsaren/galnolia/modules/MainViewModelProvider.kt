/*
 * Koin definition that assembles a PlaylistViewModel from eleven dependencies, each resolved from
 * the given scope by type with no qualifier; the definition parameters are ignored.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import errors.ErrorTracker
import app.navigation.Navigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import player.PaywallManager
import player.PlaybackController
import player.PlaybackStore
import app.playlist2.PlaylistViewModel
import queue.QueueFactory
import app.playlist.PlaylistApi
import app.playlist.StatisticsRepository
import app.playlist.UserRepository
import galnolia.data.watcher.UserDataWatcher

object MainViewModelProvider : Function2<Scope, DefinitionParameters, PlaylistViewModel> {

    override fun invoke(scope: Scope, p2: DefinitionParameters): PlaylistViewModel {
        // The playback controller is resolved before the other dependencies
        val playbackController = scope.get<PlaybackController>()
        // Arguments are positional, so their order must match the PlaylistViewModel constructor;
        // the remaining ten are resolved in argument order after the playback controller, and a
        // missing definition for any of them makes Koin throw here.
        return PlaylistViewModel(
            scope.get<Navigator>(), playbackController, scope.get<PlaylistApi>(), scope.get<UserRepository>(
            ), scope.get<PaywallManager>(), scope.get<Tracker>(
            ), scope.get<ErrorTracker>(), scope.get<UserDataWatcher>(
            ), scope.get<StatisticsRepository>(), scope.get<PlaybackStore>(
            ), scope.get<QueueFactory>()
        )
    }
}
