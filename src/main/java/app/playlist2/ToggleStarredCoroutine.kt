/*
 * Flips one episode's starred state through the repository. The view model's selectedIds set acts
 * as an in-flight guard, so a second toggle for the same id returns at once.
 */
package app.playlist2

import app.feed.StatefulItem

internal class ToggleStarredCoroutine(
    private val viewModel: PlaylistViewModel,
    private val item: StatefulItem.StatefulEpisode
) {
    suspend fun invokeSuspend() {
        val itemId = item.itemId
        if (!viewModel.selectedIds.add(itemId)) return
        if (item.isStarred) {
            viewModel.playlistRepo.removeEpisodeFromStarred(itemId)
        } else {
            viewModel.playlistRepo.addEpisodeToStarred(itemId)
        }
        viewModel.selectedIds.remove(itemId)
    }
}
