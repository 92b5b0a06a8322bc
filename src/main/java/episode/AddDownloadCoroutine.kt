/*
 * Adds the given episode to the view model's download handler, but only when
 * podcastRepo.hasPreferences is true for the view model's episodeId.
 */
package episode

import app.feed.ContentItem

internal class AddDownloadCoroutine(
  private val viewModel: EpisodeOptionsViewModel,
  private val episode: ContentItem.Episode
) {

  suspend operator fun invoke() {
    if (viewModel.podcastRepo.hasPreferences(viewModel.episodeId)) {
      // add the episode to the downloads
      viewModel.downloadHandler.addDownload(episode)
    }
  }
}
