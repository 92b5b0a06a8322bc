/*
 * Function object that forwards each swipe-state change to the view model.
 */
package app.playlist2

class IsSwipingSetter(private val playlistViewModel: PlaylistViewModel) : (Boolean) -> Unit {
    override fun invoke(isSwiping: Boolean) {
        playlistViewModel.setIsSwiping(isSwiping)
    }
}
