package app.playlist2

import app.feed.PlaylistWithEpisodes

data class PlaylistUIState(
    val state: PlaylistActionState,
    val playlistWithEpisodes: PlaylistWithEpisodes,
    val enablePullToRefresh: Boolean
) {
    val hasEpisodes = playlistWithEpisodes.episodes.isNotEmpty()
}
