/*
 * Turns download requests into ExoPlayer DownloadService commands sent to AudioDownloadService.
 * Each call first asks the lifecycle predicate for the foreground flag, then sends the matching
 * add, remove or remove-all command.
 */
package app.playlist

import android.content.Context
import android.net.Uri
import app.feed.ContentItem
import audio.mapping.describeItem
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import flowprefs.StoppedPredicate
import nl.selsaren.galnolia.player.download.AudioDownloadService

class DownloadControllerImpl(
    private val context: Context,
    private val appLifecycleState: StoppedPredicate,
) : DownloadController {
    override suspend fun removeAllDownloads() {
        val foreground = isForeground()
        DownloadService.sendRemoveAllDownloads(context, AudioDownloadService::class.java, foreground)
    }

    override suspend fun addDownload(episode: ContentItem.Episode) {
        val title = episode.describeItem()
        // The request id is the text from describeItem and the URI is parsed from the audio URL;
        // removeDownload must later be given this same id to remove the download.
        val request = DownloadRequest.Builder(title, Uri.parse(episode.audio.url)).build()
        val foreground = isForeground()
        // A stop reason of 0 means the download is not stopped, so it may start right away.
        DownloadService.sendAddDownload(context, AudioDownloadService::class.java, request, 0, foreground)
    }

    override suspend fun removeDownload(contentId: String) {
        val foreground = isForeground()
        DownloadService.sendRemoveDownload(context, AudioDownloadService::class.java, contentId, foreground)
    }

    /**
     * The predicate result is passed as the foreground flag to each DownloadService call above.
     */
    fun isForeground() = appLifecycleState.test()
}
