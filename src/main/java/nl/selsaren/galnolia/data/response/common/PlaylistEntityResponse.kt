/*
 * A playlist as the server sends it. The id, the read_only flag and the episode id list are
 * required, name and playlist_type are optional, and the whole is marked as an Entity.
 */
package nl.selsaren.galnolia.data.response.common

import app.mapper.Entity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistEntityResponse(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String?,
    @Json(name = "read_only") val isReadOnly: Boolean,
    @Json(name = "episode_ids") val playlistEpisodeIds: List<Int>,
    @Json(name = "playlist_type") val playlistType: FeedType?,
) : Entity
