package nl.selsaren.galnolia.modules

import app.playlist.PodcastRepository
import data.QueueRepository
import data.UserSettings
import errors.ErrorTracker
import events.PlayerEventHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import player.PlaybackController
import player.PlayerServiceConnection

internal object PlaybackServiceFactory : Function2<Scope, DefinitionParameters, PlaybackController> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): PlaybackController {
    return PlaybackController(
      p0.get<UserSettings>(null, null),
      p0.get<PlayerServiceConnection>(null, null),
      p0.get<PlayerEventHandler>(null, null),
      p0.get<QueueRepository>(null, null),
      p0.get<ErrorTracker>(null, null),
      p0.get<PodcastRepository>(null, null)
    )
  }
}
