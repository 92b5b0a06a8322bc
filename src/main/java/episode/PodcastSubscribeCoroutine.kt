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
        viewModel.userRepo.removeItem(podcastId)
      } else {
        viewModel.trackRemoveEvent()
        viewModel.userRepo.removeFavorite(podcastId)
      }
    } catch (ex: Exception) {
      // errors are ignored
    }

  }


}
