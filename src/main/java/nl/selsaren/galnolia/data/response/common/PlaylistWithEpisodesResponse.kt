/*
 * A playlist with its episode items inline. items, no_items_links and playlist_type may be null,
 * while id and name are required.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistWithEpisodesResponse(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "items") val items: List<ItemResponse.EpisodeResponse>?,
    @Json(name = "no_items_links") val noItemsLinks: List<ItemResponse.LinkResponse>?,
    @Json(name = "playlist_type") val playlistType: FeedType?,
)
