package extension

import app.download.ui.DownloadState
import app.download.ui.DownloadUIState
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadCursor
import com.google.android.exoplayer2.offline.DownloadRequest
import nl.selsaren.galnolia.data.local.ItemKind

/** The episode id a download request is for: its content id. */
fun DownloadRequest.requestId(): Int = id.toInt()

/**
 * The request id must be numeric, or requestId throws. percentDownloaded is negative while no
 * estimate exists, so it is floored at 0. Stopped and removing downloads show as Idle.
 */
fun Download.toDownloadUiState() = DownloadUIState(
    id = request.requestId(),
    downloadState = when (state) {
        Download.STATE_COMPLETED -> DownloadState.Completed
        Download.STATE_FAILED -> DownloadState.Failed
        Download.STATE_QUEUED, Download.STATE_DOWNLOADING, Download.STATE_RESTARTING ->
            DownloadState.Progress(percentDownloaded.coerceAtLeast(0f))
        else -> DownloadState.Idle
    },
    type = ItemKind.EPISODE,
    startTimeMs = startTimeMs
)

/** The downloads of the cursor, read as they are asked for; the cursor closes at the end. */
fun DownloadCursor.toSequence(): Sequence<Download> = sequence {
    // The cursor closes only when the sequence is read to the end or throws, so read it fully.
    use { cursor ->
        while (cursor.moveToNext()) {
            yield(cursor.download)
        }
    }
}
