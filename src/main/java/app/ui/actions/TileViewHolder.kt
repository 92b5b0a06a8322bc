/*
 * Shows one tile for an episode or a podcast. bind stores the current item and its callbacks in
 * fields. The click listeners are installed once in init and read those fields at click time, so a
 * recycled holder sends clicks to its latest item without registering listeners again. A tap calls
 * the item callback, while a long-press or the more button calls the options callback.
 */
package app.ui.actions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem
import format.DateFormatter
import audio.mapping.getPodcastDescription
import extension.loadImage
import nl.selsaren.galnolia.databinding.ItemTileBinding

class TileViewHolder(private val binding: ItemTileBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until the first bind, so clicks before that do nothing.
     */
    @JvmField var item: StatefulItem? = null
    /**
     * Both defaults ignore the click until bind supplies real callbacks.
     */
    @JvmField var onItemClick: (ContentItem) -> Unit = NoOpItemClickListener
    @JvmField var onOptionsClick: (ContentItem) -> Unit = NoOpOptionsClickListener

    init {
        binding.layout.setOnClickListener { item?.item?.let(onItemClick) }
        // Returning true marks the long-press as consumed, so no regular click follows it.
        binding.layout.setOnLongClickListener { item?.item?.let(onOptionsClick); true }
        binding.more.setOnClickListener { item?.item?.let(onOptionsClick) }
    }

    fun bind(
        v: StatefulItem,
        onItemClicked: (ContentItem) -> Unit,
        onOptionsClicked: (ContentItem) -> Unit
    ) {
        onItemClick = onItemClicked
        onOptionsClick = onOptionsClicked
        item = v
        // For any other StatefulItem kind, only the fields are updated and the views keep what the
        // previous binding showed.
        when (v) {
            is StatefulItem.StatefulEpisode -> {
                val episode = v.item
                with(binding) {
                    title.text = episode.title
                    image.loadImage(episode)
                    subtitle.text = DateFormatter.format(episode.datePublished)
                    sponsoredContent.setSponsoredType(episode.sponsoredType)
                }
            }

            is StatefulItem.StatefulPodcast -> {
                val podcast = v.item
                with(binding) {
                    title.text = podcast.title
                    image.loadImage(podcast)
                    subtitle.text = podcast.getPodcastDescription()
                    sponsoredContent.setSponsoredType(podcast.sponsoredType)
                }
            }

            else -> {}
        }
    }

    companion object {
        private const val DEFAULT_TYPE = 0

        object NoOpItemClickListener : (ContentItem) -> Unit {
            override fun invoke(contentItem: ContentItem) = Unit
        }

        object NoOpOptionsClickListener : (ContentItem) -> Unit {
            override fun invoke(contentItem: ContentItem) = Unit
        }

        /**
         * Inflates with attachToRoot false because RecyclerView attaches the item view itself.
         */
        fun create(parent: ViewGroup): TileViewHolder {
            return TileViewHolder(
                ItemTileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
