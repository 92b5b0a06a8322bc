package app.download.ui

import app.data.local.Item
import app.ui.episode.EpisodeAction

/**
 * Handler for clearing a download from the 'DownloadOverview' view.
 *
 * This class is used within the [DownloadOverviewFragment] and passes a clear action for the
 * item to the [app.main.MainViewModel].
 */
class ClearItemHandler(private val f: DownloadOverviewFragment) : (Item) -> Unit {
    override fun invoke(p1: Item) {
        f.mainViewModel.onItemClicked(p1, EpisodeAction.Clear)
    }
}
