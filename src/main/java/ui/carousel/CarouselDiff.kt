/*
 * DiffUtil callback for TileCarouselItem: items match by itemId, and they count as unchanged only
 * when equals holds, so a changed field under the same id triggers a rebind.
 */
package ui.carousel

import androidx.recyclerview.widget.DiffUtil
import nl.selsaren.galnolia.data.local.LayoutItem.TileCarouselItem

val ITEM_CALLBACK = object : DiffUtil.ItemCallback<TileCarouselItem>() {
	override fun areItemsTheSame(oldItem: TileCarouselItem, newItem: TileCarouselItem): Boolean {
		return oldItem.itemId == newItem.itemId
	}

	override fun areContentsTheSame(
		oldItem: TileCarouselItem,
		newItem: TileCarouselItem
	): Boolean {
		return oldItem == newItem
	}
}
