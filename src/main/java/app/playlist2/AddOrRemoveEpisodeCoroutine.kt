/*
 * Toggles one episode's membership in one playlist. While the repository call runs, that
 * playlist's entry is marked busy, then it is written back with either the flipped added flag or,
 * on failure, the old one.
 */
package app.playlist2

import logging.Logger

internal class AddOrRemoveEpisodeCoroutine(
    private val viewModel: PlaylistAddToViewModel,
    private val episodeId: Int,
    private val currentlyAdded: Boolean,
    private val playlistId: Int
) {
    suspend fun invokeSuspend() {
        val currentItem = viewModel.playlistsState.value[playlistId] ?: return
        // A busy entry means a toggle for this playlist is already running, so a repeated tap is
        // dropped here.
        if (currentItem.isBusy) return

        viewModel.putItem(playlistId, currentItem.copy(isBusy = true))
        try {
            if (currentlyAdded) {
                viewModel.removeFromPlaylist(playlistId, episodeId)
            } else {
                viewModel.addToPlaylist(playlistId, episodeId)
            }
            viewModel.putItem(playlistId, currentItem.copy(episodeAdded = !currentlyAdded, isBusy = false))
        } catch (e: Exception) {
            // The entry is cleared of busy but keeps its old added flag, so the row shows the real
            // state and can be tapped again.
            viewModel.putItem(playlistId, currentItem.copy(episodeAdded = currentlyAdded, isBusy = false))
            Logger.error(e, "addOrRemoveEpisodeToPlaylist failed for id $episodeId ")
        }
    }
}
