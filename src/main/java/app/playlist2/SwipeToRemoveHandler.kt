/*
 * Takes the adapter position of a swiped row and reads the playlist id and that episode's itemId
 * at once. It then launches RemoveEpisodeFromPlaylist on the view model's scope.
 */
package app.playlist2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SwipeToRemoveHandler(private val playlistFragment: PlaylistFragment) : Function1<Int, kotlin.Unit> {
    override fun invoke(removed: Int) {
      val playlistId = playlistFragment.playlistAdapter.playlistId
      val episodeId = playlistFragment.playlistAdapter.currentList[removed].itemId

      playlistFragment.viewModel.viewModelScope.launch {
        RemoveEpisodeFromPlaylist(playlistFragment.viewModel, playlistId, episodeId)()
      }
    }
}
