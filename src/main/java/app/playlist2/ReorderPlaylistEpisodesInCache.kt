/*
 * Passes a playlist id and an ordered list of episode ids to the repository's member setter.
 */
package app.playlist2

class ReorderPlaylistEpisodesInCache(
    private val viewModel: PlaylistViewModel,
    private val playlistId: Int,
    private val episodeOrder: List<Int>
) {
    suspend operator fun invoke() {
        viewModel.playlistRepo.setPlaylistMembers(playlistId, episodeOrder)
    }
}
