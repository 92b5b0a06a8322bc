package nl.selsaren.galnolia.ui.option

import app.podcast.options.DownloadState
import app.podcast.options.Option

/** The short label an option shows under its circle, for its state. */
fun Option.circleLabel(): Int? = when (state) {
    // Finished reads as on (see isActive), Progress as pending, and every other state falls back
    // to the plain label.
    DownloadState.Finished -> shortActiveLabel
    is DownloadState.Progress -> shortProgressLabel
    else -> shortLabel
}

/** Whether the option is on: its circle shows as selected. */
fun Option.isActive(): Boolean = state == DownloadState.Finished
