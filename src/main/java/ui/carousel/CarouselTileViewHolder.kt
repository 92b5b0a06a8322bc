package ui.carousel

import androidx.recyclerview.widget.RecyclerView
import app.blocks.DialogCloseListener
import app.carousel.TileLongClickListener
import app.feed.ContentItem
import app.feed.StatefulItem
import databinding.ToolbarBinding

internal class CarouselTileViewHolder(
	val binding: ToolbarBinding
) : RecyclerView.ViewHolder(binding.root) {
	var item: StatefulItem? = null

	init {
		binding.root.setOnClickListener(DialogCloseListener(this))
		binding.root.setOnLongClickListener(TileLongClickListener(this))
	}

	var onItemClicked: (ContentItem) -> Unit = TileItemClickDefault
	var onOptionsClicked: (ContentItem) -> Unit = TileOptionsClickDefault

	companion object {
		const val VIEW_TYPE = 0
	}
}
