/*
 * Holds one podcast's info together with its episodes, read from the podcast_info and episodes
 * keys, both required.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastResponse(
    @Json(name = "podcast_info")
    val podcastInfoResponse: ItemResponse.PodcastResponse,
    @Json(name = "episodes")
    val episodesResponses: List<ItemResponse.EpisodeResponse>
)
