package download.tracker

import e5.c_2
import e5.h_2
import extension.requestId
import extension.toDownloadUiState
import extension.toSequence
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import logging.Logger
import java.io.IOException

class DownloadTracker(
    private val downloadManager: h_2,
    ioDispatcher: CoroutineDispatcher,
) {

    private val allDownloads = callbackFlow {

        val downloadList = HashMap<Int, c_2>()
        try {
            downloadManager.b.g().toSequence().forEach { download ->
                downloadList[download.a.requestId()] = download
            }
            trySend(downloadList)
        } catch (e: IOException) {
            Logger.error("Error while trying to query downloads with exception: $e ")
        }

        val listener = object : h_2.d_2 {
            override fun a(manager: h_2, download: c_2) {
                downloadList.remove(download.a.requestId())
                trySend(downloadList)
            }

            override fun f(
                manager: h_2,
                download: c_2,
                finalException: Exception?
            ) {
                downloadList[download.a.requestId()] = download
                trySend(downloadList)
            }
        }

        downloadManager.e.add(listener)
        awaitClose {
            downloadManager.e.remove(listener)
        }
    }.flowOn(ioDispatcher)

    private val downloads = allDownloads
        .flatMapLatest { downloadList ->
            flow {
                // While downloads are in progress, re-emit them every 600 ms on top of the stored ones
                val currentDownloads = downloadManager.n
                while (currentDownloads.isNotEmpty()) {
                    val activeDownloads = currentDownloads.associateBy { it.a.requestId() }
                    emit(downloadList + activeDownloads)
                    delay(600)
                }
                if (currentDownloads.isEmpty()) {
                    emit(downloadList)
                }
            }
        }

    val downloadStates = downloads.map { it.map { entry -> entry.value.toDownloadUiState() } }
}
