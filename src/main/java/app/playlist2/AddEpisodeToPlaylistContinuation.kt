/*
 * Stores the resume value, sets the label's sign bit, then returns the view model's addToPlaylist
 * result for ids 0, 0.
 */
package app.playlist2

class AddEpisodeToPlaylistContinuation(
    private val viewModel: PlaylistAddToViewModel
) {
    private var result: Any? = null
    private var label = 0

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return viewModel.addToPlaylist(0, 0)
    }
}
