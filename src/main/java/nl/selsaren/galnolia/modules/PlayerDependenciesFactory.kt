/*
 * Builds MediaItemsSourceImp on the application coroutine scope, together with the user
 * repository, playlist API and download tracker.
 */
package nl.selsaren.galnolia.modules

import app.playlist.PlaylistApi
import app.playlist.UserRepository
import download.tracker.DownloadTracker
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import player.MediaItemsSourceImp

internal object PlayerDependenciesFactory : Function2<Scope, DefinitionParameters, MediaItemsSourceImp> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): MediaItemsSourceImp {
    // The APP_SCOPE qualifier must match the name used in CoreModuleDefinition, because an unnamed
    // CoroutineScope lookup would not find that singleton.
    return MediaItemsSourceImp(
      p0.get<CoroutineScope>(named("APP_SCOPE"), null),
      p0.get<UserRepository>(null, null),
      p0.get<PlaylistApi>(null, null),
      p0.get<DownloadTracker>(null, null)
    )
  }
}
