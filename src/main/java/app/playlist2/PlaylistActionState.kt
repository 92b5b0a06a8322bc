/*
 * Playlist action states: loading, idle, or success holding a PlaylistAction, Default unless
 * given.
 */
package app.playlist2

sealed class PlaylistActionState {
    object Loading : PlaylistActionState()
    data class Success(val successStatus: PlaylistAction = PlaylistAction.Default) : PlaylistActionState()
    object Idle : PlaylistActionState()
}
