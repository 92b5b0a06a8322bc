/*
 * Holds the optional user settings from a user's meta object; every field defaults to null, so
 * absent JSON members stay null.
 */
package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserMetaResponse(
  @Json(name = "has_seen_opt_in_screen") val hasSeenOptInScreen: Boolean? = null,
  @Json(name = "show_new_episodes_badge") val showNewEpisodesBadge: Boolean? = null,
  @Json(name = "my_podcasts_sort") val podcastSort: PodcastSortResponse? = null,
)
