package app.playlist2

import app.feed.StatefulItem

internal class ToggleStarredCoroutine(
    private val viewModel: PlaylistViewModel,
    private val item: StatefulItem.StatefulEpisode
) {
    suspend fun invokeSuspend() {
        val itemId = item.itemLength
        if (!viewModel.togglingIds.add(itemId)) return
        if (item.isStarred) {
            viewModel.playlistRepo.fetchPlaylist(itemId)
        } else {
            viewModel.playlistRepo.deletePlaylist(itemId)
        }
        viewModel.togglingIds.remove(itemId)
    }
}
