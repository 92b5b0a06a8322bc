/*
 * Picks the route from the view model's target. A podcast target goes to
 * addOrRemoveEpisodeToPlaylist and an episode target goes to AddOrRemoveEpisodeCoroutine, and each
 * is launched on the view model's scope with the row's id as the playlist id.
 */
package app.playlist2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class AddOrRemoveHandler(private val viewModel: PlaylistAddToViewModel) : Function2<Int, Boolean, kotlin.Unit> {
    override fun invoke(id: Int, checked: Boolean) {
      fun addOrRemoveEpisode(episodeId: Int, playlistId: Int) {
        viewModel.viewModelScope.launch {
          // The flag passed on is the inverse of the row's checked state; the podcast route does
          // the same.
          AddOrRemoveEpisodeCoroutine(viewModel, episodeId, !checked, playlistId).invokeSuspend()
        }
      }

      fun addOrRemovePodcast(podcastId: Int, playlistId: Int) {
        viewModel.viewModelScope.launch {
          viewModel.addOrRemoveEpisodeToPlaylist(playlistId, !checked, podcastId)
        }
      }

      when (val mode = viewModel.addMode) {
        is PlaylistTarget.Podcast -> addOrRemovePodcast(mode.podcastId, id)
        is PlaylistTarget.Episode -> addOrRemoveEpisode(mode.episodeId, id)
      }
    }
}
