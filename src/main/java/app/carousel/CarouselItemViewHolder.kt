package app.carousel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem
import app.ui.binding.BigTileBinding

internal class CarouselItemViewHolder(
    internal val binding: BigTileBinding
) : RecyclerView.ViewHolder(binding.root) {

    internal var item: StatefulItem? = null
    internal var onInfoClicked: ((position: Int) -> Unit)? = null
    internal var onItemClicked: (item: ContentItem) -> Unit = {}
    internal var onOptionsClicked: (item: ContentItem) -> Unit = {}

    init {
        binding.card.setOnClickListener(ItemClickListener(this, 0))
        binding.card.setOnLongClickListener(ItemLongClickListener(this))
        binding.more.setOnClickListener(ItemClickListener(this, 1))
    }

    /**
     *  Used for partial updates of the progress indicator
     */
    internal fun updateProgress() {
        val episodeState = item as? StatefulItem.StatefulEpisode ?: return
        val episode = episodeState.item
        if (episodeState.timeLeft != null) {
            binding.progressIndicator.visibility = View.VISIBLE
            binding.progressIndicator.max = episode.audio.duration.asSeconds()
            binding.progressIndicator.progress = episodeState.elapsed
        } else {
            binding.progressIndicator.visibility = View.GONE
        }
    }
}
