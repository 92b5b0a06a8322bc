/*
 * Playlist screen state. Edit mode is read from the first episode only, so an empty list counts as
 * not editing.
 */
package app.playlist2

data class PlaylistUIState(
    val state: PlaylistActionState,
    val playlistWithEpisodes: PlaylistWithEpisodes,
    val enablePullToRefresh: Boolean
) {
    val hasEpisodes = playlistWithEpisodes.episodes.isNotEmpty()
    val isEditing = playlistWithEpisodes.episodes.firstOrNull()?.isInEditMode ?: false
}
