/*
 * Builds an EpisodeOptionsViewModel. It first resolves the episode id and nine services into
 * locals, then passes them to the constructor in a different order.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import app.playlist.DownloadController
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.UserRepository
import download.tracker.DownloadTracker
import episode.EpisodeOptionsViewModel
import app.navigation.Navigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import player.PaywallManager
import player.PlaybackStore

internal object EpisodeViewModelDefinition : Function2<Scope, DefinitionParameters, EpisodeOptionsViewModel> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): EpisodeOptionsViewModel {
    // The episode id is the only value the caller supplies, and it must be the first definition
    // parameter.
    val episodeId = p1.component1<Int>()
    // podcastPreferences holds the PodcastRepository instance.
    val podcastPreferences = p0.get<PodcastRepository>(null, null)
    val downloadController = p0.get<DownloadController>(null, null)
    val downloadTracker = p0.get<DownloadTracker>(null, null)
    val paywallManager = p0.get<PaywallManager>(null, null)
    val navigator = p0.get<Navigator>(null, null)
    val userRepository = p0.get<UserRepository>(null, null)
    val tracker = p0.get<Tracker>(null, null)
    val playlistApi = p0.get<PlaylistApi>(null, null)
    val playbackStore = p0.get<PlaybackStore>(null, null)
    // Arguments are positional and follow the constructor, not the resolution order above:
    // userRepository goes second, straight after podcastPreferences, ahead of the download
    // controller and tracker.
    return EpisodeOptionsViewModel(
      episodeId,
      podcastPreferences,
      userRepository,
      downloadController,
      downloadTracker,
      paywallManager,
      navigator,
      tracker,
      playlistApi,
      playbackStore
    )
  }
}
