package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserMetaResponse(
  @Json("has_seen_opt_in_screen") val hasSeenOptInScreen: Boolean? = null,
  @Json("show_new_episodes_badge") val showNewEpisodesBadge: Boolean? = null,
  @Json("my_podcasts_sort") val podcastSort: PodcastSortResponse? = null,
)
