/*
 * Builds a PlaybackController from user settings, the playback connection, the event and error
 * trackers, and the statistics and podcast repositories. All of them are resolved from the scope,
 * and no caller parameters are read.
 */
package nl.selsaren.galnolia.modules

import app.playback.PlaybackConnection
import app.playlist.PodcastRepository
import app.playlist.StatisticsRepository
import app.playlist.UserSettings
import app.tracking.EventTracker
import errors.ErrorTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import player.PlaybackController

internal object PlaybackServiceFactory : Function2<Scope, DefinitionParameters, PlaybackController> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): PlaybackController {
    return PlaybackController(
      p0.get<UserSettings>(null, null),
      p0.get<PlaybackConnection>(null, null),
      p0.get<EventTracker>(null, null),
      p0.get<StatisticsRepository>(null, null),
      p0.get<ErrorTracker>(null, null),
      p0.get<PodcastRepository>(null, null)
    )
  }
}
