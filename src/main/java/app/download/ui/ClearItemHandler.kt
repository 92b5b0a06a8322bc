package app.download.ui

import app.feed.ContentItem
import nl.selsaren.galnolia.ui.episode.QueueBehaviour

/**
 * Handler for clearing a download from the 'DownloadOverview' view.
 *
 * This class is used within the [DownloadOverviewFragment] and passes a clear action for the
 * item to the [app.main.MainViewModel].
 */
class ClearItemHandler(private val f: DownloadOverviewFragment) : (ContentItem) -> Unit {
    /**
     * Passes the clicked download on with QueueBehaviour.ALL_EPISODES as the queue behaviour.
     */
    override fun invoke(p1: ContentItem) {
        f.mainViewModel.onItemClicked(p1, QueueBehaviour.ALL_EPISODES)
    }
}
