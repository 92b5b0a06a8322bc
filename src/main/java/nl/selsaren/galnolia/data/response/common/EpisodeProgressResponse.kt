/*
 * One episode's progress: its id, the time left, and a duration that is null when absent or null.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpisodeProgressResponse(
    @Json(name = "episode_id")
    val episodeId: Int,
    @Json(name = "time_left")
    val timeLeft: Int,
    @Json(name = "duration")
    val durationSeconds: Int? =
        null,
)
