/*
 * Adapter for the add-to-playlist list, diffed with PlaylistDiffCallbacks.ITEM_CALLBACK. A full
 * bind gives the holder its item and click callback, picks a rounded or square background from the
 * row's place in the list, then binds the title and state. Partial binds read a PlaylistPayload
 * and refresh only the title or only the flags.
 */
package app.playlist2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.feed.PlaylistItem
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.ItemAddToPlaylistBinding

class AddToPlaylistAdapter(
    private val onPlaylistClicked: (pos: Int, wasSelected: Boolean) -> Unit
) : ListAdapter<PlaylistItem, PlaylistItemViewHolder>(PlaylistDiffCallbacks.ITEM_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistItemViewHolder {
        return PlaylistItemViewHolder(ItemAddToPlaylistBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PlaylistItemViewHolder, position: Int) {
        // Branches are checked in order, so with 3 items position 0 is Top, 2 is Bottom and 1 is
        // Default; a single item is Top, never Bottom.
        val itemPos = when (position) {
            0 -> ItemPosition.Top
            itemCount - 1 -> ItemPosition.Bottom
            else -> ItemPosition.Default
        }

        val statefulPlaylist = getItem(position)

        holder.apply {
            itemState = statefulPlaylist
            holder.onClick = onPlaylistClicked

            binding.root.setBackgroundResource(
                when (itemPos) {
                    ItemPosition.Top -> R.drawable.bg_rounded_corners_top_m
                    ItemPosition.Bottom -> R.drawable.bg_rounded_corners_bottom_m
                    else -> R.drawable.bg_square
                })

            bindTitle()
            updateState()
        }
    }

    enum class ItemPosition {
        Top,
        Default,
        Bottom
    }

    /**
     * Only the first payload is read; an empty list or an unknown payload type falls back to a
     * full bind.
     */
    override fun onBindViewHolder(holder: PlaylistItemViewHolder, position: Int, payloads: MutableList<Any>) {
        val payload = payloads.firstOrNull() as? PlaylistPayload
        when {
            payload is PlaylistPayload.PlaylistChanged -> {
                val playlist = payload.playlist
                holder.run {
                    // Only rebind when the holder already has a state to update
                    itemState?.let {
                        // copy keeps the selection and busy flags and swaps in only the new
                        // playlist.
                        itemState = it.copy(playlist = playlist)
                        bindTitle()
                    }
                }
            }

            payload is PlaylistPayload.FlagsChanged -> {
                val isSelected = payload.selected
                val isEditable = payload.inPlaylist
                holder.run {
                    // The payload's inPlaylist maps to episodeAdded; if itemState is null it stays
                    // null, but updateState still runs.
                    itemState = itemState?.copy(selected = isSelected, episodeAdded = isEditable, isBusy = payload.isProcessing)
                    updateState()
                }
            }

            else -> {
                onBindViewHolder(holder, position)
            }
        }
    }
}
