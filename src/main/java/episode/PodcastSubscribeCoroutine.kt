/*
 * A suspend function object that records an analytics event and then subscribes to or unsubscribes
 * from the podcast, depending on the subscribe flag; the scope argument is unused.
 */
package episode

import kotlinx.coroutines.CoroutineScope

class PodcastSubscribeCoroutine(
  private val subscribe: Boolean,
  private val viewModel: EpisodeDetailsViewModel,
  private val podcastId: Int,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {

    // Any Exception from tracking or from the repository is swallowed, so the caller never sees a
    // failure.
    try {
      if (subscribe) {
        viewModel.trackAddEvent()
        viewModel.userRepo.subscribePodcast(podcastId)
      } else {
        viewModel.trackRemoveEvent()
        viewModel.userRepo.unsubscribePodcast(podcastId)
      }
    } catch (ex: Exception) {
      // errors are ignored
    }

  }


}
