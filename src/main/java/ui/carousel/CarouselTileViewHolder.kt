/*
 * Tile holder whose item and callbacks CarouselAdapter reassigns on every bind. A long press
 * passes the bound item's content to onOptionsClicked.
 */
package ui.carousel

import androidx.recyclerview.widget.RecyclerView
import app.blocks.DialogCloseListener
import app.feed.ContentItem
import app.feed.StatefulItem
import nl.selsaren.galnolia.databinding.ItemTileBinding

internal class CarouselTileViewHolder(
	val binding: ItemTileBinding
) : RecyclerView.ViewHolder(binding.root) {
	@JvmField var item: StatefulItem? = null

	init {
		binding.root.setOnClickListener(DialogCloseListener(this))
		// Before the first bind, item is null, so a long press does nothing but still returns true
		// and consumes the event.
		binding.root.setOnLongClickListener { item?.let { onOptionsClicked(it.item) }; true }
	}

	@JvmField var onItemClicked: (ContentItem) -> Unit = TileItemClickDefault
	var onOptionsClicked: (ContentItem) -> Unit = TileOptionsClickDefault

	companion object {
		const val VIEW_TYPE = 0
	}
}
