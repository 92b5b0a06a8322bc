/*
 * Constructs a SplashViewModel from six dependencies resolved without qualifiers: the app, user
 * and statistics repositories plus error, analytics and event tracking.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import errors.ErrorTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.playlist.AppRepository
import app.playlist.StatisticsRepository
import app.playlist.UserRepository
import splash.SplashViewModel
import app.tracking.EventTracker

object AudioViewModelFactory : Function2<Scope, DefinitionParameters, SplashViewModel> {
    /**
     * Definition parameters are ignored, and the argument order must follow the constructor's
     * positional order.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SplashViewModel(
        scope.get(AppRepository::class, null, null),
        scope.get(UserRepository::class, null, null),
        scope.get(ErrorTracker::class, null, null),
        scope.get(Tracker::class, null, null),
        scope.get(StatisticsRepository::class, null, null),
        scope.get(EventTracker::class, null, null),
    )
}
