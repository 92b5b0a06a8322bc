package app.playlist2

import androidx.recyclerview.widget.DiffUtil
import app.feed.PlaylistItem

object PlaylistDiffCallbacks {
    val ITEM_CALLBACK = object : DiffUtil.ItemCallback<PlaylistItem>() {
        override fun areItemsTheSame(oldItem: PlaylistItem, newItem: PlaylistItem): Boolean = oldItem.e == newItem.e
        override fun areContentsTheSame(oldItem: PlaylistItem, newItem: PlaylistItem): Boolean = oldItem == newItem

        override fun getChangePayload(oldItem: PlaylistItem, newItem: PlaylistItem): Any? {
            val playlistChanged = oldItem.a != newItem.a
            val selectedChanged = oldItem.b != newItem.b
            val inPlaylistChanged = oldItem.c != newItem.c
            val isLoadingChanged = oldItem.d != newItem.d

            return when {
                playlistChanged -> PlaylistPayload.PlaylistChanged(newItem.a)
                selectedChanged || inPlaylistChanged || isLoadingChanged -> PlaylistPayload.FlagsChanged(selected = newItem.b, inPlaylist = newItem.c, isProcessing = newItem.d)
                else -> null
            }
        }
    }
}
