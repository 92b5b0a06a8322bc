/*
 * Holds one carousel card's views, plus the item and callbacks the adapter last bound to it, and
 * redraws the episode progress bar. Listeners are registered once in init and look up the item and
 * callbacks only when a click happens, so each rebind takes effect without registering them again.
 */
package app.carousel2

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem
import nl.selsaren.galnolia.databinding.BlockItemCarouselBinding

class CarouselViewHolder(val binding: BlockItemCarouselBinding) : RecyclerView.ViewHolder(binding.root) {

    var item: StatefulItem? = null
    var onItemClicked: (ContentItem) -> Unit = IgnoreItemClickHandler
    var onOptionsClicked: (ContentItem) -> Unit = IgnoreOptionsClickHandler
    var onInfoClicked : ((Int)-> Unit)? = null

    init {
        // The second argument selects which click action the listener handles
        binding.container.setOnClickListener { item?.let { onItemClicked(it.item) } }
        // Returning true consumes the long press, even when no item is bound, so no plain click
        // follows it.
        binding.container.setOnLongClickListener { item?.let { onOptionsClicked(it.item) }; true }

        // The more button triggers the same options callback as a long press.
        binding.more.setOnClickListener { item?.let { onOptionsClicked(it.item) } }
    }

    object IgnoreItemClickHandler : (ContentItem) -> Unit {
        override fun invoke(item: ContentItem) {}
    }

    object IgnoreOptionsClickHandler : (ContentItem) -> Unit {
        override fun invoke(item: ContentItem) {}
    }

    fun updateProgress() {
        val item = item
        // Podcasts and unbound holders leave the bar as it is.
        if (item !is StatefulItem.StatefulEpisode) return

        val episode = item.item
        binding.apply {
            // Progress shows only while timeLeft is set. max is assigned before progress because
            // ProgressBar clamps progress to the current max.
            if (item.timeLeft != null) {
                progressIndicator.isVisible = true
                progressIndicator.max = item.duration
                progressIndicator.progress = item.elapsed
            } else {
                progressIndicator.isGone = true
            }
        }
    }
}
