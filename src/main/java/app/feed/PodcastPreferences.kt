/*
 * Holds a podcast's episode filter, sort order and display mode, each defaulting to Unknown, plus
 * a newest listen date that is null by default.
 */
package app.feed

import java.time.ZonedDateTime
import nl.selsaren.galnolia.data.local.ListDisplayMode
import nl.selsaren.galnolia.data.local.ListFilter
import nl.selsaren.galnolia.data.local.SortOrder

data class PodcastPreferences(
    val episodeFilter: ListFilter = ListFilter.Unknown,
    val episodeSort: SortOrder = SortOrder.Unknown,
    val podcastView: ListDisplayMode = ListDisplayMode.Unknown,
    val newestListenDate: ZonedDateTime? = null
)
