/*
 * Holds the podcast_id integer from one subscribed-podcast JSON object.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribedPodcastResponse(
    @Json(name = "podcast_id")
    val podcastId: Int,
)
