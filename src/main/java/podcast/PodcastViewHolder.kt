/*
 * Holds one podcast list row, wiring its card, more and star clicks once at creation, while the
 * adapter sets the callbacks and item later. Progress and star refreshes read the current item and
 * do nothing unless it is a StatefulEpisode.
 */
package podcast

import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.UiState
import app.feed.StatefulItem
import app.feed.StatefulItem.StatefulEpisode
import nl.selsaren.galnolia.databinding.ItemListPodcastBinding
import audio.mapping.toPlayButtonState

class PodcastViewHolder(val binding: ItemListPodcastBinding) : RecyclerView.ViewHolder(binding.root) {
    @JvmField var onItemClicked: (ContentItem) -> Unit = {}
    @JvmField var onOptionsClicked: (ContentItem) -> Unit = {}
    @JvmField var onStarClicked: (StatefulEpisode) -> Unit = {}

    init {
        binding.apply {
            // The second argument selects which action the click triggers.
            card.setOnClickListener(FilterClickListener(this@PodcastViewHolder, DEFAULT_VALUE))
            footerMore.setOnClickListener(FilterClickListener(this@PodcastViewHolder, 1))
            // A long press acts as a tap on the more button, and performClick's result becomes the
            // long-click result.
            card.setOnLongClickListener { footerMore.performClick() }
            starredView.setOnClickListener(FilterClickListener(this@PodcastViewHolder, 2))
        }
    }

    /**
     * Set by the adapter before each refresh; null until the first bind.
     */
    @JvmField var item: StatefulItem? = null

    fun updateProgress() {
        val item = item as? StatefulEpisode ?: return
        val state = item.toPlayButtonState()
        binding.progressView.setState(state)
        // A finished episode dims its title and text further than the usual faded secondary text.
        val finished = state is UiState.Done
        binding.apply {
            title.alpha = if (finished) 0.6f else 1f
            description.alpha = if (finished) 0.4f else 0.6f
            footerText.alpha = if (finished) 0.4f else 0.6f
        }
    }

    fun updateStar() {
        val item = item as? StatefulEpisode ?: return
        binding.starredView.setState(item.isStarred)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
