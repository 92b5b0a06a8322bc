package app.playlist2

import app.feed.PlaylistItem
import app.feed.StatefulItem

/** The selected playlist as its screen shows it: the playlist and its episodes with their progress and state. */
data class PlaylistWithEpisodes(
    val playlist: PlaylistItem,
    val episodes: List<StatefulItem.StatefulEpisode>,
) {
    /**
     * id and playlistId both give the playlist's id.
     */
    val id: Int get() = playlist.id
    val playlistId: Int get() = playlist.id
    val title: String get() = playlist.playlist.title
}
