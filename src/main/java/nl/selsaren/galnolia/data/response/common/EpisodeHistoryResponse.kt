/*
 * Holds decoded episode history: a list of progress entries plus the nullable id of the active
 * episode.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpisodeHistoryResponse(
    @Json(name = "episode_history")
    val history: List<EpisodeProgressResponse>,
    @Json(name = "active_episode_id")
    val activeEpisodeId: Int?,
)
