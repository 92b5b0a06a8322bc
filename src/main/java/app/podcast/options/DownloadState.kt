package app.podcast.options

import androidx.annotation.Keep

// The state of an option, e.g. the progress of a download
@Keep
sealed class DownloadState {
    object Idle : DownloadState()
    object Finished : DownloadState()
    /**
     * Holds the percentage of the download completed so far.
     */
    data class Progress(val progressPercentage: Int) : DownloadState()
    object Stopped : DownloadState()
}
