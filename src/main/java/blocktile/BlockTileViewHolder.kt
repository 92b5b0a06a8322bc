/*
 * Binds a StatefulItem into an ItemBlockListBinding row and stores the item and its click
 * callbacks in the holder's fields. Episodes and podcasts get an image, title, description and
 * sponsored badge; other content gets only a title. The progress bar is drawn from the held item,
 * both on bind and when updateTimeLeft changes only the time left.
 */
package blocktile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.feed.ContentItem
import app.feed.StatefulItem
import audio.mapping.buildItemTitle
import audio.mapping.formatEpisodeSubtitle
import audio.mapping.getPodcastDescription
import extension.loadImage
import nl.selsaren.galnolia.databinding.ItemBlockListBinding
import ui.adapter.BlockViewHolder

/** A row of a list-detail block: image, title, the item's short review and, for an episode, its progress. */
class BlockTileViewHolder(binding: ItemBlockListBinding) : BlockViewHolder(binding) {
    fun bind(item: StatefulItem, onItemClicked: (ContentItem) -> Unit, onOptionsClicked: (ContentItem) -> Unit) {
        this.item = item
        this.onItemClicked = onItemClicked
        this.onOptionsClicked = onOptionsClicked
        val context = binding.root.context
        with(binding) {
            // This row type never shows the header.
            header.isVisible = false
            when (val content = item.item) {
                is ContentItem.Episode -> {
                    image.loadImage(content)
                    title.text = content.buildItemTitle(context)
                    // The short review wins; without one, the episode's formatted subtitle is
                    // shown.
                    description.text = content.shortReview ?: content.formatEpisodeSubtitle(context)
                    sponsoredContent.setSponsoredType(content.sponsoredType)
                }
                is ContentItem.Podcast -> {
                    image.loadImage(content)
                    title.text = content.buildItemTitle(context)
                    description.text = content.shortReview ?: content.getPodcastDescription()
                    sponsoredContent.setSponsoredType(content.sponsoredType)
                }
                else -> title.text = content.buildItemTitle(context)
            }
        }
        showProgress()
    }

    /** Partial update: the episode's time left changed. */
    fun updateTimeLeft(timeLeft: Int?) {
        // Ignored unless the held item is an episode. The copy keeps duration and elapsed, so only
        // whether the bar shows can change here.
        val episode = item as? StatefulItem.StatefulEpisode ?: return
        item = episode.copy(timeLeft = timeLeft)
        showProgress()
    }

    private fun showProgress() {
        val episode = item as? StatefulItem.StatefulEpisode
        // Shown only for an episode with a time left; for example, a duration of 3600 and an
        // elapsed 900 fill a quarter of the bar.
        binding.progressIndicator.isVisible = episode?.timeLeft != null
        if (episode != null) {
            binding.progressIndicator.max = episode.duration
            binding.progressIndicator.progress = episode.elapsed
        }
    }

    companion object {
        /**
         * Not attached to parent, because the RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): BlockTileViewHolder =
            BlockTileViewHolder(ItemBlockListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
