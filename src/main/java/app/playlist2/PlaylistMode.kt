package app.playlist2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whether the playlist dialog creates a playlist or renames the one with [EditMode.playlistId]. */
sealed class PlaylistMode : Parcelable {
    /**
     * Parcelable, so the mode can travel in the dialog's arguments.
     */
    @Parcelize object CreateMode : PlaylistMode()
    @Parcelize data class EditMode(val playlistId: Int) : PlaylistMode()
}
