/*
 * A foreground service that runs the download manager's audio downloads and shows one ongoing
 * notification with their average progress.
 */
package nl.selsaren.galnolia.player.download

import android.app.Notification
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.core.R as ExoR
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.R as ExoUiR
import org.koin.android.ext.android.get

/** Runs the downloads of episodes' audio, with a progress notification while it works. */
class AudioDownloadService : DownloadService(
    NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    ExoR.string.exo_download_notification_channel_name,
    0
) {
    /**
     * The DownloadManager comes from Koin, so one must be registered before the service starts.
     */
    override fun getDownloadManager(): DownloadManager = get()

    /**
     * With no scheduler, the system does not restart the downloads when their requirements become
     * met while the service is stopped.
     */
    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: @Requirements.RequirementFlags Int
    ): Notification {
        // A download with unknown progress reports a negative percentage, which is counted as 0,
        // and an empty list averages to NaN, which is shown as 0. Example: 40 and -1 give 40 and
        // 0, so the average is 20.
        val progress = downloads.map { it.percentDownloaded.coerceAtLeast(0f) }.average()
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(ExoUiR.drawable.exo_notification_small_icon)
            .setContentTitle(getString(ExoR.string.exo_download_downloading))
            .setProgress(100, if (progress.isNaN()) 0 else progress.toInt(), false)
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val NOTIFICATION_ID = 2
        private const val CHANNEL_ID = "download_channel"
    }
}
