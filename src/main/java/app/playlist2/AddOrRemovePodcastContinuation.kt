package app.playlist2

import logging.Logger

/**
 * Adds the podcast with id [podcastId] to, or removes it from, the playlist with id [playlistId].
 *
 *  - When [isInPlaylist] is `true`, the podcast is removed from the playlist.
 *  - When [isInPlaylist] is `false`, the podcast is added to the playlist.
 *
 * While the operation runs, the playlist item is marked as busy. Afterwards its in-playlist flag is updated,
 * or restored when the operation fails.
 *
 * @param playlistId The ID of the playlist the podcast will be added to or removed from.
 * @param isInPlaylist Whether the podcast is currently part of the playlist.
 * @param podcastId The ID of the podcast that will be added or removed.
 */
internal suspend fun PlaylistAddToViewModel.addOrRemoveEpisodeToPlaylist(playlistId: Int, isInPlaylist: Boolean, podcastId: Int) {
    val playlistItem = playlistsState.value[playlistId] ?: return
    // A second call for the same playlist is ignored while the first is still running, so one item
    // never has two operations at once.
    if (playlistItem.isBusy) return
    putItem(playlistId, playlistItem.copy(isBusy = true))

    try {
        if (isInPlaylist) {
            updateItem(playlistId, podcastId)
        } else {
            checkPlaylist(playlistId, podcastId)
        }
        // Both updates copy the item read before the operation, so any change made to it meanwhile
        // is overwritten.
        putItem(playlistId, playlistItem.copy(episodeAdded = !isInPlaylist, isBusy = false))
    } catch (e: Exception) {
        // On failure the flag returns to its value before the call, and busy is cleared so the
        // user can try again.
        putItem(playlistId, playlistItem.copy(episodeAdded = isInPlaylist, isBusy = false))
        Logger.error(e, "addOrRemoveEpisodeToPlaylist failed for id $playlistId ")
    }
}
