/*
 * Asks the view model's playlist repository to refresh the pending response for one playlist.
 */
package app.playlist2

class RefreshPendingPlaylistContinuation(
  private val viewModel: PlaylistViewModel,
  private val playlistId: Int
) {
  suspend operator fun invoke() {
    viewModel.playlistRepo.refreshPendingPlaylistResponse(playlistId)
  }
}
