/*
 * Lists the options for small tiles: showing or hiding labels and four sort orders, one data class
 * each. Every option carries a DownloadState that defaults to Idle and supplies only resource ids
 * for its short label, label and icons. labelColor is null for all of them, and all six use the
 * same pair of checkbox drawables.
 */
package app.podcast.options

import app.podcast.options.DownloadState.Idle
import nl.nrc.audio.R

/**
 * No subclass overrides labelColor, so it is null for every TileOption.
 */
sealed class TileOption : Option {
    override val labelColor: Int? get() = null

    /**
     * As a data class, two ShowLabel values with the same state are equal, so options compare by
     * value rather than by instance.
     */
    data class ShowLabel(override val state: DownloadState = Idle) : TileOption() {
        override val shortLabel get() = R.string.option_small_tiles_show_labels_short
        override val label get() = R.string.option_small_tiles_show_labels
        /**
         * icon is the checked checkbox drawable and defaultIcon the unchecked one, and every
         * option in this class uses this same pair.
         */
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    data class HideLabel(override val state: DownloadState = Idle) : TileOption() {
        override val shortLabel get() = R.string.option_small_tiles_hide_labels_short
        override val label get() = R.string.option_small_tiles_hide_labels
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    /**
     * Only the string resources set the four sort options apart, and their state and icons work as
     * for the label options.
     */
    data class SortByDateUpdated(override val state: DownloadState = Idle) : TileOption() {
        override val shortLabel get() = R.string.option_small_tiles_sort_date_updated_short
        override val label get() = R.string.option_small_tiles_sort_date_updated
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    data class SortAlphabetic(override val state: DownloadState = Idle) : TileOption() {
        override val shortLabel get() = R.string.option_small_tiles_sort_alphabetic_short
        override val label get() = R.string.option_small_tiles_sort_alphabetic
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    data class SortByDateSubscribed(override val state: DownloadState = Idle) : TileOption() {
        override val shortLabel get() = R.string.option_small_tiles_sort_date_subscribed_short
        override val label get() = R.string.option_small_tiles_sort_date_subscribed
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    /**
     * The last sort option follows the same pattern, with Idle as the state unless a caller passes
     * another.
     */
    data class SortByListenCount(override val state: DownloadState = Idle) : TileOption() {
        override val shortLabel get() = R.string.option_small_tiles_sort_listen_count_short
        override val label get() = R.string.option_small_tiles_sort_listen_count
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }
}
