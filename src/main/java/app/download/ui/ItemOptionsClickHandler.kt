package app.download.ui

import app.feed.ContentItem
import app.main.MainViewModel

/**
 * Handler for when options are clicked in the 'DownloadOverview' view.
 *
 * This class is used within the [DownloadOverviewFragment] and passes the clicked download
 * to [MainViewModel.onItemOptionsClicked].
 */
class ItemOptionsClickHandler(private val mainViewModel: MainViewModel) : (ContentItem) -> Unit {
    /**
     * Forwards the download unchanged; this screen adds no options handling of its own.
     */
    override fun invoke(p1: ContentItem) {
        mainViewModel.onItemOptionsClicked(p1)
    }
}
