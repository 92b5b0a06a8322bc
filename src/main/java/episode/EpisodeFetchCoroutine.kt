/*
 * Loads one episode by id and publishes it to the details view model: LOADING when the flow
 * starts, then each emitted episode merged with the user's timeLeft as SUCCESS.
 */
package episode

import app.core.Resource
import app.core.ResourceStatus
import app.feed.StatefulItem
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import logging.Logger

class EpisodeFetchCoroutine(
  private val viewModel: EpisodeDetailsViewModel,
  private val episodeId: Int
) {

  suspend operator fun invoke() {
    viewModel.podcastRepo.getEpisode(episodeId)
      .onStart { viewModel.episodeLiveDataSource.value =
          Resource<StatefulItem.StatefulEpisode>(ResourceStatus.LOADING, null) }
      .catch { Logger.log("Error loading or fetching episode :$it ") }
      .collect { webEpisode ->
        // Get the progress for this episode
        val userEpisode = viewModel.userRepo.watchItem(episodeId).first()

        // Create a StatefulEpisode
        val episode = StatefulItem.StatefulEpisode(webEpisode, timeLeft = userEpisode?.timeLeft)

        // Update the liveData
        viewModel.episodeLiveDataSource.value = Resource(ResourceStatus.SUCCESS, episode)
        viewModel.currentEpisodeFlow.value = episode.item

        // If another episode is playing, rebuild the player UI state
        if (!viewModel.isCurrentEpisodePlaying()) {
          viewModel.playerUiStateFlow.value =
              viewModel.buildPlayerUiState()
        }
      }
  }
}
