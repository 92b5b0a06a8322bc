package episode

class PodcastSubscribeCoroutine(
  private val subscribe: Boolean,
  private val viewModel: EpisodeDetailsViewModel,
  private val podcastId: Int,
) {

  suspend operator fun invoke() {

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
