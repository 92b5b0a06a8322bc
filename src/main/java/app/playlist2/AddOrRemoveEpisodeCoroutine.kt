package app.playlist2

import logging.Logger

internal class AddOrRemoveEpisodeCoroutine(
    private val viewModel: PlaylistAddToViewModel,
    private val episodeId: Int,
    private val currentlyAdded: Boolean,
    private val playlistId: Int
) {
    suspend fun invokeSuspend() {
        val currentItem = viewModel.itemsState.value[episodeId] ?: return
        if (currentItem.isBusy) return

        viewModel.putItem(episodeId, currentItem.copy(isBusy = true))
        try {
            if (currentlyAdded) {
                viewModel.checkPlaylist(episodeId, playlistId)
            } else {
                viewModel.addEpisodeToPlaylist(episodeId, playlistId)
            }
            viewModel.putItem(episodeId, currentItem.copy(isAdded = !currentlyAdded, isBusy = false))
        } catch (e: Exception) {
            viewModel.putItem(episodeId, currentItem.copy(isAdded = currentlyAdded, isBusy = false))
            Logger.error(e, "addOrRemoveEpisodeToPlaylist failed for id $episodeId ")
        }
    }
}
