/*
 * Holds the required list of episode ids, read from the JSON key "episode_ids".
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarkEpisodesListenedResponse(
    @Json(name = "episode_ids")
    val episodeIds: List<Int>
)
