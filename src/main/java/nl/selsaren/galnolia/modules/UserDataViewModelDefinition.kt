/*
 * Builds a UserViewModel from the user repository, user settings, the user data refresher, the
 * download controller and the error tracker. They are taken from the Koin scope in constructor
 * order, and no caller parameters are read.
 */
package nl.selsaren.galnolia.modules

import app.playlist.DownloadController
import app.playlist.UserRepository
import app.playlist.UserSettings
import errors.ErrorTracker
import nl.selsaren.galnolia.network.refresh.UserDataRefresher
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import ui.user.UserViewModel

internal object UserDataViewModelDefinition : Function2<Scope, DefinitionParameters, UserViewModel> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): UserViewModel {
    return UserViewModel(
      p0.get<UserRepository>(null, null),
      p0.get<UserSettings>(null, null),
      p0.get<UserDataRefresher>(null, null),
      p0.get<DownloadController>(null, null),
      p0.get<ErrorTracker>(null, null)
    )
  }
}
