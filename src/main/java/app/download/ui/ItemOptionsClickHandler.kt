package app.download.ui

import app.data.local.Item
import app.main.MainViewModel

/**
 * Handler for when options are clicked in the 'DownloadOverview' view.
 *
 * This class is used within the [DownloadOverviewFragment] and passes the clicked download
 * to [MainViewModel.onItemOptionsClicked].
 */
class ItemOptionsClickHandler(private val mainViewModel: MainViewModel) : (Item) -> Unit {
    override fun invoke(p1: Item) {
        mainViewModel.onItemOptionsClicked(p1)
    }
}
