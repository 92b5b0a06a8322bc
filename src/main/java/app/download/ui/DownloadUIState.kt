/*
 * Per-item download state for the UI; defaults are id -1, Idle, UNKNOWN kind.
 */
package app.download.ui

import nl.selsaren.galnolia.data.local.ItemKind

data class DownloadUIState(
    val id: Int = -1,
    val downloadState: DownloadState = DownloadState.Idle,
    val type: ItemKind = ItemKind.UNKNOWN,
    val startTimeMs: Long = 0L
)
