/*
 * Moves an episode inside the adapter's list and notifies the view. It then cancels any earlier
 * reorder job and saves the new order of item ids through the view model.
 */
package app.playlist2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MoveItemHandler(private val playlistFragment: PlaylistFragment) : Function2<Int, Int, kotlin.Unit> {
    override fun invoke(from: Int, to: Int) {
      // From 0 to 2 on [a, b, c], removing a gives [b, c], and inserting it at 2 gives [b, c, a].
      val item = playlistFragment.playlistAdapter.episodes.removeAt(from)
      playlistFragment.playlistAdapter.episodes.add(to, item)
      playlistFragment.playlistAdapter.notifyItemMoved(from, to)

      val selectedPlaylist = playlistFragment.playlistAdapter.playlistId
      val episodes = playlistFragment.playlistAdapter.episodes.map { it.itemId }

      playlistFragment.viewModel.apply {
        reorderJob?.cancel()
        reorderJob = viewModelScope.launch {
          ReorderPlaylistEpisodesInCache(playlistFragment.viewModel, selectedPlaylist, episodes)()
        }
      }
    }
}
