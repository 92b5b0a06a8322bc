package app.carousel2

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.carousel.CarouselLongClickListener
import app.feed.ContentItem
import app.feed.StatefulItem
import app.ui.binding.CarouselItemBinding
import app.util.durationInMillis

class CarouselViewHolder(val binding: CarouselItemBinding) : RecyclerView.ViewHolder(binding.root) {

    var item: StatefulItem? = null
    var onItemClicked: (ContentItem) -> Unit = IgnoreItemClickHandler
    var onOptionsClicked: (ContentItem) -> Unit = IgnoreOptionsClickHandler
    var onInfoClicked : ((Int)-> Unit)? = null

    init {
        // The second argument selects which click action the listener handles
        binding.container.setOnClickListener(CarouselClickListener(this, 0))
        binding.container.setOnLongClickListener(CarouselLongClickListener(this))

        binding.more.setOnClickListener(CarouselClickListener(this, 1))
    }

    object IgnoreItemClickHandler : (ContentItem) -> Unit {
        override fun invoke(item: ContentItem) {}
    }

    object IgnoreOptionsClickHandler : (ContentItem) -> Unit {
        override fun invoke(item: ContentItem) {}
    }

    fun updateProgress() {
        val item = item
        if (item !is StatefulItem.StatefulEpisode) return

        val episode = item.item
        binding.apply {
            if (item.timeLeft != null) {
                progressIndicator.isVisible = true
                progressIndicator.max = episode.audio.duration.durationInMillis
                progressIndicator.progress = item.elapsed
            } else {
                progressIndicator.isGone = true
            }
        }
    }
}
