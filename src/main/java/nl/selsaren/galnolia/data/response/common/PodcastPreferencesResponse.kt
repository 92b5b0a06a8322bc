package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

/**
 * Preferences for a podcast.  All values can be null.
 */
@JsonClass(generateAdapter = true)
data class PodcastPreferencesResponse(

    @Json(name = "filtering")
    val episodeFilter: FilterType? = null,

    @Json(name = "sorting")
    val episodeSort: SortOrder? = null,

    @Json(name = "view")
    val podcastView: DisplayMode? = null,

    @Json(name = "new_episodes_after_date")
    val newestListenDate: ZonedDateTime? = null
)
