/*
 * UI download states: idle, failed, completed, or in progress with a percentage.
 */
package app.download.ui

sealed class DownloadState {
    object Idle : DownloadState()
    object Failed : DownloadState()
    object Completed : DownloadState()
    data class Progress(val progressPercentage: Float) : DownloadState()
}
