package podcast

import androidx.recyclerview.widget.RecyclerView
import app.carousel.ItemLongClickListener
import app.feed.ContentItem
import app.feed.PlayButtonState
import app.feed.StatefulItem
import app.feed.StatefulItem.StatefulEpisode
import app.ui.binding.ItemPodcastBinding
import audio.mapping.toPlayButtonState

class PodcastViewHolder(val binding: ItemPodcastBinding) : RecyclerView.ViewHolder(binding.root) {
    var onItemClicked: (ContentItem) -> Unit = {}
    var onOptionsClicked: (ContentItem) -> Unit = {}
    var onStarClicked: (StatefulEpisode) -> Unit = {}

    init {
        binding.apply {
            // The second argument selects which action the click triggers.
            card.setOnClickListener(ClickHandler(this@PodcastViewHolder, DEFAULT_VALUE))
            footerMore.setOnClickListener(ClickHandler(this@PodcastViewHolder, 1))
            card.setOnLongClickListener(ItemLongClickListener(this@PodcastViewHolder))
            starredView.setOnClickListener(ClickHandler(this@PodcastViewHolder, 2))
        }
    }

    var item: StatefulItem? = null

    fun updateProgress() {
        val item = item as? StatefulEpisode ?: return
        val state = item.toPlayButtonState()
        binding.progressView.setState(state)
        val finished = state is PlayButtonState.Done
        binding.apply {
            title.alpha = if (finished) 0.6f else 1f
            description.alpha = if (finished) 0.4f else 0.6f
            footerText.alpha = if (finished) 0.4f else 0.6f
        }
    }

    fun updateStar() {
        val item = item as? StatefulEpisode ?: return
        binding.starredView.isSelected = item.isStarred
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
