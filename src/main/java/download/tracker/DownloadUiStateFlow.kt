/*
 * Narrows the download map stream to one download. Each upstream map is searched for the id and
 * turned into a UI state, and a default DownloadUIState is emitted when the entry is missing or
 * null.
 */
package download.tracker

import app.download.ui.DownloadUIState
import com.google.android.exoplayer2.offline.Download
import extension.toDownloadUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadUiStateFlow(
    private val upstream: Flow<Map<Int, Download?>>,
    private val downloadId: Int
) : Flow<DownloadUIState> {
    override suspend fun collect(collector: FlowCollector<DownloadUIState>) {
        upstream.collect { downloadList ->
            val downloadUiState = downloadList[downloadId]?.toDownloadUiState() ?: DownloadUIState()
            collector.emit(downloadUiState)
        }
    }
}
