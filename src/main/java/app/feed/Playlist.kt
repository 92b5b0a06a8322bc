/*
 * A plain data holder for a playlist. With all defaults, id is -1, episodeIds is null,
 * playlistType is Unknown and type is PLAYLIST.
 */
package app.feed

import nl.selsaren.galnolia.data.local.ContentKind
import nl.selsaren.galnolia.data.local.FeedKind

data class Playlist(
    val id: Int = -1,
    val title: String = "",
    val isReadOnly: Boolean = false,
    val episodeIds: List<Int>? = null,
    val playlistType: FeedKind = FeedKind.Unknown,
    val type: ContentKind? = ContentKind.PLAYLIST
) : BlockProgress
