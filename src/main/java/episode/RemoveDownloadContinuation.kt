package episode

import app.feed.ContentItem
import audio.mapping.describeItem

/**
 * Removes the download of the given episode through the view model's download handler.
 */
internal suspend fun removeDownload(viewModel: EpisodeOptionsViewModel, downloadItem: ContentItem.Episode) {
    // The handler receives the episode's describeItem() form, not the episode itself.
    viewModel.downloadHandler.removeDownload(downloadItem.describeItem())
}
