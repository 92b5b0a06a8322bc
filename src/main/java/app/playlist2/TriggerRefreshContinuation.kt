package app.playlist2

import galnolia.data.watcher.UserDataChange

/** Requests a refresh of the pending playlist. */
private suspend fun PlaylistViewModel.triggerRefreshPendingPlaylist() {
    events.send(UserDataChange)
}
