/*
 * Declares the shared shape of every option, where most properties fall back to another. With
 * nothing overridden, stopIcon resolves to smallIcon and then to defaultIcon.
 */
package app.podcast.options

import nl.nrc.audio.R

sealed interface Option {
    val label: Int?
    val shortLabel: Int?
    val icon: Int? get() = defaultIcon
    val defaultIcon: Int?
    val smallIcon: Int? get() = defaultIcon
    val altIcon: Int? get() = defaultIcon

    val activeLabel: Int? get() = label
    val shortActiveLabel: Int? get() = shortLabel
    val activeIcon: Int? get() = icon

    val progressLabel: Int? get() = label
    val shortProgressLabel: Int? get() = shortLabel
    val stopIcon: Int? get() = smallIcon

    val state: DownloadState get() = DownloadState.Idle

    // Theme attribute used for the label colour
    val labelColor: Int? get() = R.attr.primaryLabelColor
}
