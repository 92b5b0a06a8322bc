package app.podcast.options

import app.podcast.options.DownloadState.Idle
import nl.nrc.audio.R

sealed class TileOption : Option {
    override fun getLabelColor() = null

    data class ShowLabel(override val state: DownloadState = Idle) : TileOption() {
        override fun getShortLabel() = R.string.option_small_tiles_show_labels_short
        override fun getLabel() = R.string.option_small_tiles_show_labels
        override fun getIcon() = R.drawable.ic_checkbox_checked
        override fun getDefaultIcon() = R.drawable.ic_checkbox_unchecked
    }

    data class HideLabel(override val state: DownloadState = Idle) : TileOption() {
        override fun getShortLabel() = R.string.option_small_tiles_hide_labels_short
        override fun getLabel() = R.string.option_small_tiles_hide_labels
        override fun getIcon() = R.drawable.ic_checkbox_checked
        override fun getDefaultIcon() = R.drawable.ic_checkbox_unchecked
    }

    data class SortByDateUpdated(override val state: DownloadState = Idle) : TileOption() {
        override fun getShortLabel() = R.string.option_small_tiles_sort_date_updated_short
        override fun getLabel() = R.string.option_small_tiles_sort_date_updated
        override fun getIcon() = R.drawable.ic_checkbox_checked
        override fun getDefaultIcon() = R.drawable.ic_checkbox_unchecked
    }

    data class SortAlphabetic(override val state: DownloadState = Idle) : TileOption() {
        override fun getShortLabel() = R.string.option_small_tiles_sort_alphabetic_short
        override fun getLabel() = R.string.option_small_tiles_sort_alphabetic
        override fun getIcon() = R.drawable.ic_checkbox_checked
        override fun getDefaultIcon() = R.drawable.ic_checkbox_unchecked
    }

    data class SortByDateSubscribed(override val state: DownloadState = Idle) : TileOption() {
        override fun getShortLabel() = R.string.option_small_tiles_sort_date_subscribed_short
        override fun getLabel() = R.string.option_small_tiles_sort_date_subscribed
        override fun getIcon() = R.drawable.ic_checkbox_checked
        override fun getDefaultIcon() = R.drawable.ic_checkbox_unchecked
    }

    data class SortByListenCount(override val state: DownloadState = Idle) : TileOption() {
        override fun getShortLabel() = R.string.option_small_tiles_sort_listen_count_short
        override fun getLabel() = R.string.option_small_tiles_sort_listen_count
        override fun getIcon() = R.drawable.ic_checkbox_checked
        override fun getDefaultIcon() = R.drawable.ic_checkbox_unchecked
    }
}
