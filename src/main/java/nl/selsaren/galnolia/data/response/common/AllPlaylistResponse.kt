/*
 * Pairs the selected playlist id from "selected_playlist_id" with the playlists listed under
 * "items".
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllPlaylistResponse(
    @Json(name = "selected_playlist_id")
    val selectedPlaylistId: Int,
    @Json(name = "items")
    val items: List<PlaylistResponse>,
)
