/*
 * Builds a LoginViewModel from the user repository, error tracker, analytics tracker and landing
 * navigator. All of them are resolved from the scope, and the caller passes no parameters.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import app.playlist.UserRepository
import errors.ErrorTracker
import login.LoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.navigation.LandingNavigator

internal object ScreenViewModelDefinition : Function2<Scope, DefinitionParameters, LoginViewModel> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): LoginViewModel {
    return LoginViewModel(p0.get<UserRepository>(null, null), p0.get<ErrorTracker>(null, null), p0.get<Tracker>(null, null), p0.get<LandingNavigator>(null, null))
  }
}
