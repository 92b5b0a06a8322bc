package app.playlist2

import galnolia.data.watcher.UserDataChange

/** Requests a refresh of the pending playlist. */
internal suspend fun PlaylistViewModel.triggerRefreshPendingPlaylist() {
    // Emits the UserDataChange object itself, with no playlist id or other data attached.
    userDataChannel.emit(UserDataChange)
}
