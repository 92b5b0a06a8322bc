package app.download.ui

import audio.mapping.describeItem

/**
 * Handler for removing a download from the 'DownloadOverview' view.
 *
 * This class is used within the [DownloadOverviewFragment] to remove the download at the
 * swiped position through the [DownloadOverviewViewModel].
 */
class RemoveDownloadHandler(private val f: DownloadOverviewFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // position indexes presenter.currentList directly; a position outside that list throws
        // instead of removing anything.
        val item = f.presenter.currentList[position]
        f.queueFactory.removeDownload(item.item.describeItem())
    }
}
