/*
 * Holds optional per-user settings; each one may be absent or null in the JSON.
 */
package nl.selsaren.galnolia.data.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When keys are absent, the generated adapter calls the synthetic defaults constructor, leaving
 * those fields null.
 */
@JsonClass(generateAdapter = true)
data class UserMeta(
    @Json(name = "has_seen_opt_in_screen"  ) val hasSeenOptInScreen: Boolean? = null,
    @Json(name = "show_new_episodes_badge" ) val showNewEpisodesBadge: Boolean? = null,
    @Json(name = "my_podcasts_sort"        ) val podcastSort: SortOption? = null,
)
