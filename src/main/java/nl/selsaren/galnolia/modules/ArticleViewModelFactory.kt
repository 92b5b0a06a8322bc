/*
 * Assembles a MainViewModel from seven unqualified dependencies pulled from the Koin scope:
 * repositories, navigation, two trackers, the sleep timer and the playback controller.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import app.main.MainViewModel
import app.navigation.Navigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import player.PlaybackController
import app.playlist.AppRepository
import app.playlist.StatisticsRepository
import app.sleeptimer.SleepTimer
import app.tracking.EventTracker

object ArticleViewModelFactory : Function2<Scope, DefinitionParameters, MainViewModel> {
    /**
     * The arguments are positional, so their order must match the MainViewModel constructor, and
     * each lookup throws if no definition is registered for that type.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MainViewModel(
        scope.get(AppRepository::class, null, null),
        scope.get(Navigator::class, null, null),
        scope.get(StatisticsRepository::class, null, null),
        scope.get(Tracker::class, null, null),
        scope.get(EventTracker::class, null, null),
        scope.get(SleepTimer::class, null, null),
        scope.get(PlaybackController::class, null, null)
    )
}
