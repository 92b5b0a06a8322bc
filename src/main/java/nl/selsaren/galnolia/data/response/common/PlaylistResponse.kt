/*
 * A titled playlist entry whose entity holds the full playlist; all three fields are required.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistResponse(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String,
    @Json(name = "entity") val entity: PlaylistEntityResponse,
)
