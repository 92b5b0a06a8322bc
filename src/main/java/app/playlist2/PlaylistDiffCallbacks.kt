/*
 * Tells ListAdapter how to diff playlist items. Rows are the same row when their ids match and
 * unchanged when they compare equal. Changed rows get a payload describing what changed.
 */
package app.playlist2

import androidx.recyclerview.widget.DiffUtil
import app.feed.PlaylistItem

object PlaylistDiffCallbacks {
    val ITEM_CALLBACK = object : DiffUtil.ItemCallback<PlaylistItem>() {
        override fun areItemsTheSame(oldItem: PlaylistItem, newItem: PlaylistItem): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: PlaylistItem, newItem: PlaylistItem): Boolean = oldItem == newItem

        // A playlist change takes priority: if both the title and the selection changed, only
        // PlaylistChanged is sent. Null is returned when none of the four checked fields differ.
        override fun getChangePayload(oldItem: PlaylistItem, newItem: PlaylistItem): Any? {
            val playlistChanged = oldItem.playlist != newItem.playlist
            val selectedChanged = oldItem.selected != newItem.selected
            val inPlaylistChanged = oldItem.episodeAdded != newItem.episodeAdded
            val isLoadingChanged = oldItem.isBusy != newItem.isBusy

            return when {
                playlistChanged -> PlaylistPayload.PlaylistChanged(newItem.playlist)
                selectedChanged || inPlaylistChanged || isLoadingChanged -> PlaylistPayload.FlagsChanged(selected = newItem.selected, inPlaylist = newItem.episodeAdded, isProcessing = newItem.isBusy)
                else -> null
            }
        }
    }
}
