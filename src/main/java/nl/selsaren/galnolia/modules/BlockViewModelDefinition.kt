/*
 * Builds a BlockDetailsViewModel for Koin. The BlockInfo comes from the caller's definition
 * parameters, while the page factory, user repository, navigator, both trackers and the user data
 * watcher are resolved from the scope.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import app.events.BlockDetailsViewModel
import app.playlist.PageFactory
import app.playlist.UserRepository
import errors.ErrorTracker
import app.feed.BlockInfo
import app.navigation.Navigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import galnolia.data.watcher.UserDataWatcher

internal object BlockViewModelDefinition : Function2<Scope, DefinitionParameters, BlockDetailsViewModel> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): BlockDetailsViewModel {
    // The BlockInfo must be passed as the first definition parameter when the view model is
    // requested.
    return BlockDetailsViewModel(
      p1.component1<BlockInfo>(),
      p0.get<PageFactory>(null, null),
      p0.get<UserRepository>(null, null),
      p0.get<Navigator>(null, null),
      p0.get<ErrorTracker>(null, null),
      p0.get<Tracker>(null, null),
      p0.get<UserDataWatcher>(null, null)
    )
  }
}
