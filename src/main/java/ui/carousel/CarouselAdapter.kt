/*
 * Adapter for a horizontal row of tiles, with updates decided by StatefulItemDiff. Each bind
 * copies the item and the adapter's current callbacks into the holder. It then fills the title,
 * image and sponsored label for episodes and podcasts.
 */
package ui.carousel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.feed.ContentItem
import app.feed.StatefulItem
import nl.selsaren.galnolia.databinding.ItemTileBinding
import extension.loadImage
import nl.nrc.audio.R
import diff.StatefulItemDiff

internal class CarouselAdapter :
	ListAdapter<StatefulItem, CarouselTileViewHolder>(StatefulItemDiff) {

	var onItemClicked: (ContentItem) -> Unit = CarouselItemClickDefault
	var onOptionsClicked: (ContentItem) -> Unit = CarouselOptionsClickDefault

	override fun onBindViewHolder(viewHolder: CarouselTileViewHolder, position: Int) {
		val item = getItem(position)
		// Callbacks are copied at bind time, so reassigning onItemClicked or onOptionsClicked
		// later reaches only holders bound after that.
		val onItemClick = onItemClicked
		val onOptionsClick = onOptionsClicked
		viewHolder.item = item
		viewHolder.onItemClicked = onItemClick
		viewHolder.onOptionsClicked = onOptionsClick
		when (item) {
			is StatefulItem.StatefulEpisode -> {
				val episode = item.item
				viewHolder.binding.apply {
					title.text = episode.title
					image.loadImage(episode)
					sponsoredContent.setSponsoredType(episode.sponsoredType)
				}
			}
			is StatefulItem.StatefulPodcast -> {
				val podcast = item.item
				viewHolder.binding.apply {
					title.text = podcast.title
					image.loadImage(podcast)
					sponsoredContent.setSponsoredType(podcast.sponsoredType)
				}
			}
			else -> Unit
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselTileViewHolder {
		val binding = ItemTileBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false
		)
		// In the horizontal list a tile has a fixed width
		binding.root.layoutParams.width = parent.resources.getDimensionPixelSize(R.dimen.carousel_tile_width)
		return CarouselTileViewHolder(binding)
	}

	override fun getItemViewType(position: Int): Int {
		// Every position shares one view type, the layout id, so any holder can be reused for any
		// position.
		return R.layout.item_tile
	}
}
