/*
 * Builds an EpisodeDetailsViewModel for Koin. It mixes two values supplied by the caller, an Int
 * and a QueueBehaviour, with eleven services resolved from the scope, among them playback,
 * paywall, sleep timer and queue dependencies.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.UserRepository
import app.playlist.UserSettings
import episode.EpisodeDetailsViewModel
import app.navigation.Navigator
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import player.PaywallManager
import player.PlaybackController
import player.PlaybackStore
import queue.QueueFactory
import app.sleeptimer.SleepTimer

internal object EpisodeQueueViewModelDefinition : Function2<Scope, DefinitionParameters, EpisodeDetailsViewModel> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): EpisodeDetailsViewModel {
    // component1 and component2 read the definition parameters by position, so the caller must
    // pass the Int first and the QueueBehaviour second. Every other argument comes from the scope,
    // in the constructor's order.
    return EpisodeDetailsViewModel(
      p1.component1<Int>(),
      p1.component2<QueueBehaviour>(),
      p0.get<PodcastRepository>(null, null),
      p0.get<UserRepository>(null, null),
      p0.get<PlaybackController>(null, null),
      p0.get<PaywallManager>(null, null),
      p0.get<Navigator>(null, null),
      p0.get<Tracker>(null, null),
      p0.get<UserSettings>(null, null),
      p0.get<SleepTimer>(null, null),
      p0.get<PlaylistApi>(null, null),
      p0.get<PlaybackStore>(null, null),
      p0.get<QueueFactory>(null, null)
    )
  }
}
