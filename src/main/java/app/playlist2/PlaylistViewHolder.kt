/*
 * The item and callbacks are set from outside after creation; the listeners read them at click
 * time.
 */
package app.playlist2

import androidx.recyclerview.widget.RecyclerView
import app.feed.PlaylistItem
import nl.selsaren.galnolia.databinding.ItemPlaylistOverviewBinding

/** A playlist in the overview: tapping it selects it, "more" opens its options. */
internal class PlaylistViewHolder(val binding: ItemPlaylistOverviewBinding) : RecyclerView.ViewHolder(binding.root) {
    var item: PlaylistItem? = null
    var onItemClick: (PlaylistItem) -> Unit = {}
    var onItemLongClick: (PlaylistItem) -> Unit = {}

    init {
        // The row and the select button both select the playlist; a tap before an item is bound
        // does nothing.
        binding.root.setOnClickListener { item?.let(onItemClick) }
        binding.selectButton.setOnClickListener { item?.let(onItemClick) }
        binding.more.setOnClickListener { item?.let(onItemLongClick) }
    }
}
