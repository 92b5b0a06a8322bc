/*
 * Suspends while the view model's playlist repository commits its pending playlist response.
 */
package app.playlist2

suspend fun commitPendingPlaylistCoroutine(playlistViewModel: PlaylistViewModel) {
    playlistViewModel.playlistRepo.commitPendingPlaylistResponse()
}
