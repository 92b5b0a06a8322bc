/*
 * Background worker that, when the injected settings report playback as enabled, takes every
 * download id the tracker lists as older than 30 days before now and passes each one to the
 * controller's removeDownload.
 */
package nl.selsaren.galnolia.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.playlist.DownloadController
import app.playlist.UserSettings
import download.tracker.DownloadTracker
import java.time.ZonedDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AutomaticDownloadRemoveWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    private val downloadRepository: DownloadTracker by inject()
    private val downloadRemover: DownloadController by inject()
    private val connectivityChecker: UserSettings by inject()

    override suspend fun doWork(): Result {
        val canPerformWork = connectivityChecker.isPlaybackEnabled()
        if (canPerformWork) {
            // Remove downloads older than 30 days
            val moreThan30Days = ZonedDateTime.now().minusDays(30)
            downloadRepository.getDownloadIdsOlderThan(moreThan30Days)
                .forEach { item -> downloadRemover.removeDownload(item) }
        }
        // Success is returned even when the check fails and nothing is removed, so such a run is
        // never retried.
        return Result.success()
    }
}
