/*
 * Builds the DownloadOverviewViewModel from the download tracker, the download controller, the
 * NrcDatabase episode DAO and the analytics Tracker, all resolved from Koin.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import app.download.ui.DownloadOverviewViewModel
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.core.definition.Definition
import app.playlist.DownloadController
import download.tracker.DownloadTracker

/**
 * The constructor takes the controller before the DAO, unlike the order of the lookups, so keep
 * the argument positions aligned when editing.
 */
val DownloadOverviewViewModelDefinition: Definition<DownloadOverviewViewModel> = {
    val downloadTracker = get<DownloadTracker>(DownloadTracker::class, null, null)
    val episodeDao = get<NrcDatabase>(NrcDatabase::class, null, null).episodeDao()
    val downloadController = get<DownloadController>(DownloadController::class, null, null)
    DownloadOverviewViewModel(
        downloadTracker,
        downloadController,
        episodeDao,
        get(Tracker::class, null, null)
    )
}
