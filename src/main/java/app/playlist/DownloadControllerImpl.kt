package app.playlist

import android.content.Context
import android.net.Uri
import app.download.ItemDescriptions
import app.feed.ContentItem
import flowprefs.StoppedPredicate
import nl.selsaren.galnolia.player.download.AudioDownloadService

class DownloadControllerImpl(
    private val context: Context,
    private val appLifecycleState: StoppedPredicate,
) : DownloadController {
    override suspend fun removeAllDownloads() {
        val foreground = isForeground()
        e5.n_2.e(
            context,
            e5.n_2.c(
                context,
                AudioDownloadService::class.java,
                "com.google.android.exoplayer.downloadService.action.REMOVE_ALL_DOWNLOADS",
                foreground,
            ),
            foreground,
        )
    }

    override suspend fun addDownload(episode: ContentItem.Episode) {
        val title = ItemDescriptions.describeItem(episode)
        val request = e5.m_2(
            title,
            Uri.parse(episode.audio.url),
            null,
            h9.m_2.k,
            null,
            null,
            null,
        )
        val foreground = isForeground()
        e5.n_2.e(
            context,
            e5.n_2.c(
                context,
                AudioDownloadService::class.java,
                "com.google.android.exoplayer.downloadService.action.ADD_DOWNLOAD",
                foreground,
            )
                .putExtra("download_request", request)
                .putExtra("stop_reason", 0),
            foreground,
        )
    }

    override suspend fun removeDownload(contentId: String) {
        val foreground = isForeground()
        e5.n_2.e(
            context,
            e5.n_2.c(
                context,
                AudioDownloadService::class.java,
                "com.google.android.exoplayer.downloadService.action.REMOVE_DOWNLOAD",
                foreground,
            ).putExtra("content_id", contentId),
            foreground,
        )
    }

    fun isForeground() = appLifecycleState.test()
}
