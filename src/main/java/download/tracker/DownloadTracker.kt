/*
 * Turns the download manager's index and callbacks into flows of downloads keyed by request id.
 * The callback flow loads the stored downloads, then re-sends the whole map on every change or
 * removal. The next stage overlays the manager's active downloads every 600 ms while any are
 * listed. UI states for all downloads or for one id are mapped from that merged result.
 */
package download.tracker

import app.download.ui.DownloadUIState
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import extension.requestId
import extension.toDownloadUiState
import extension.toSequence
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import logging.Logger
import java.io.IOException
import java.time.ZonedDateTime

class DownloadTracker(
    private val downloadManager: DownloadManager,
    ioDispatcher: CoroutineDispatcher,
) {

    private val allDownloads = callbackFlow {

        // The initial load and both callbacks share this map, so each emission carries the full
        // set rather than a single change.
        val downloadList = HashMap<Int, Download>()
        try {
            downloadManager.downloadIndex.getDownloads().toSequence().forEach { download ->
                downloadList[download.request.requestId()] = download
            }
            trySend(downloadList)
        } catch (e: IOException) {
            Logger.error("Error while trying to query downloads with exception: $e ")
        }

        val listener = object : DownloadManager.Listener {
            override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                downloadList.remove(download.request.requestId())
                trySend(downloadList)
            }

            override fun onDownloadChanged(
                manager: DownloadManager,
                download: Download,
                finalException: Exception?
            ) {
                downloadList[download.request.requestId()] = download
                trySend(downloadList)
            }
        }

        downloadManager.addListener(listener)
        // Keeps the producer open until collection stops, then detaches the listener so the
        // manager no longer calls into a closed channel.
        awaitClose {
            downloadManager.removeListener(listener)
        }
    }.flowOn(ioDispatcher)

    private val downloads = allDownloads
        .flatMapLatest { downloadList ->
            flow {
                // While downloads are in progress, re-emit them every 600 ms on top of the stored ones
                val currentDownloads = downloadManager.currentDownloads
                // The active list is read once per upstream map, and flatMapLatest cancels this
                // loop as soon as the next map arrives.
                while (currentDownloads.isNotEmpty()) {
                    val activeDownloads = currentDownloads.associateBy { it.request.requestId() }
                    // Active entries replace stored ones with the same id: stored {5 to queued}
                    // plus active {5 to 40 percent} emits {5 to 40 percent}.
                    emit(downloadList + activeDownloads)
                    delay(600)
                }
                if (currentDownloads.isEmpty()) {
                    emit(downloadList)
                }
            }
        }

    /**
     * Mapping a Map yields a list, so the ids are dropped and the UI states follow the map's
     * iteration order.
     */
    val downloadStates = downloads.map { it.map { entry -> entry.value.toDownloadUiState() } }

    fun currentDownloads(id: Int): Flow<DownloadUIState> = DownloadUiStateFlow(downloads, id)

    /** The ids of the episodes whose download is complete. */
    fun getDownloadedItems(): Collection<Int> =
        downloadManager.downloadIndex.getDownloads(Download.STATE_COMPLETED).toSequence()
            .map(RequestIdMapper).toList()

    /** The content ids of the downloads started before [date]. */
    fun getDownloadIdsOlderThan(date: ZonedDateTime): List<String> =
        downloadManager.downloadIndex.getDownloads().toSequence()
            .filter(OlderThanPredicate(date.toInstant().toEpochMilli()))
            .map { it.request.id }.toList()
}
