/*
 * Defines the options offered for a podcast list: four filters, two sort orders by date added and
 * two view modes. Each option is a data class holding a DownloadState that defaults to Idle, so
 * callers can build one with no arguments. All eight follow one pattern: label and shortLabel
 * point to the same string, icon and defaultIcon are a checked and unchecked checkbox drawable
 * pair, and none sets a label colour.
 */
package app.podcast.options

import nl.nrc.audio.R

/**
 * Overrides labelColor once here, so every subclass returns null without repeating the override.
 */
sealed class PodcastListOption: Option {
    override val labelColor: Int? get() = null

    /**
     * Equality depends on the class and its state: FilterNew() equals another FilterNew() because
     * both hold Idle, but FilterNew(Idle) never equals FilterNone(Idle).
     */
    data class FilterNew(override val state: DownloadState = DownloadState.Idle) : PodcastListOption() {
        /**
         * The short and full label use the same resource, so both show the same text; the other
         * options follow the same rule.
         */
        override val shortLabel get() = R.string.option_podcast_filter_new
        override val label get() = R.string.option_podcast_filter_new
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    data class FilterNone(override val state: DownloadState = DownloadState.Idle) : PodcastListOption() {
        override val shortLabel get() = R.string.option_podcast_filter_none
        override val label get() = R.string.option_podcast_filter_none
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    data class FilterPlayed(override val state: DownloadState = DownloadState.Idle) : PodcastListOption() {
        override val shortLabel get() = R.string.option_podcast_filter_played
        override val label get() = R.string.option_podcast_filter_played
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    data class FilterUnplayed(override val state: DownloadState = DownloadState.Idle) : PodcastListOption() {
        override val shortLabel get() = R.string.option_podcast_filter_unplayed
        override val label get() = R.string.option_podcast_filter_unplayed
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    /**
     * The ascending and descending sort options use the same icons and differ only in their string
     * resource, so the label alone tells them apart.
     */
    data class SortByDateAddedAscending(override val state: DownloadState = DownloadState.Idle) : PodcastListOption() {
        override val shortLabel get() = R.string.option_podcast_sort_date_added_asc
        override val label get() = R.string.option_podcast_sort_date_added_asc
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    data class SortByDateAddedDescending(override val state: DownloadState = DownloadState.Idle) : PodcastListOption() {
        override val shortLabel get() = R.string.option_podcast_sort_date_added_desc
        override val label get() = R.string.option_podcast_sort_date_added_desc
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    /**
     * The compact and detailed view options follow the same checkbox pattern as the filters and
     * sort orders.
     */
    data class ViewCompact(override val state: DownloadState = DownloadState.Idle) : PodcastListOption() {
        override val shortLabel get() = R.string.option_podcast_view_compact
        override val label get() = R.string.option_podcast_view_compact
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }

    data class ViewDetailed(override val state: DownloadState = DownloadState.Idle) : PodcastListOption() {
        override val shortLabel get() = R.string.option_podcast_view_detailed
        override val label get() = R.string.option_podcast_view_detailed
        override val icon get() = R.drawable.ic_checkbox_checked
        override val defaultIcon get() = R.drawable.ic_checkbox_unchecked
    }
}
