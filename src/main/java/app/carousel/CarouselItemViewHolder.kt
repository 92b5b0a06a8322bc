/*
 * Holds one big carousel tile. The adapter stores the bound item and click callbacks in fields,
 * and the listeners set once in init read those fields on each click, so a recycled holder acts on
 * whatever was bound last. A click before any bind finds item null and does nothing.
 */
package app.carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem
import nl.selsaren.galnolia.databinding.BlockItemCarouselBinding

internal class CarouselItemViewHolder(
    internal val binding: BlockItemCarouselBinding
) : RecyclerView.ViewHolder(binding.root) {

    internal var item: StatefulItem? = null
    internal var onInfoClicked: ((position: Int) -> Unit)? = null
    internal var onItemClicked: (item: ContentItem) -> Unit = {}
    internal var onOptionsClicked: (item: ContentItem) -> Unit = {}

    init {
        binding.card.setOnClickListener { item?.let { onItemClicked(it.item) } }
        // Returning true marks the long click as handled.
        binding.card.setOnLongClickListener { item?.let { onOptionsClicked(it.item) }; true }
        binding.more.setOnClickListener { item?.let { onOptionsClicked(it.item) } }
    }

    /**
     *  Used for partial updates of the progress indicator
     */
    internal fun updateProgress() {
        // Any non-episode returns without touching the progress bar.
        val episodeState = item as? StatefulItem.StatefulEpisode ?: return
        val episode = episodeState.item
        if (episodeState.timeLeft != null) {
            binding.progressIndicator.visibility = View.VISIBLE
            binding.progressIndicator.max = episodeState.duration
            binding.progressIndicator.progress = episodeState.elapsed
        } else {
            binding.progressIndicator.visibility = View.GONE
        }
    }
}
