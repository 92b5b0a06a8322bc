/*
 * Feeds a RecyclerView with carousel content in one of two modes fixed at construction by
 * viewType. BIG_TILES shows each StatefulItem as a full-width tile, and any other value shows each
 * item as a nested carousel whose inner adapter gets that item's list. The mode picks the diff
 * callback, the layout id reported as view type, the holder that is created and the bind path. The
 * three click callbacks given to the constructor are handed to each holder, or to each inner
 * adapter, on every full bind. bindBigTile can also take playlist changes, and a position change
 * then only refreshes the progress of the episode already bound.
 */
package app.carousel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.carousel2.CarouselDiff
import app.carousel2.CarouselViewHolder2
import diff.StatefulItemDiff
import app.feed.ContentItem
import app.feed.StatefulItem
import app.feed.StatefulItem.StatefulEpisode
import app.feed.StatefulItem.StatefulPodcast
import playlist.PlaylistChange
import nl.selsaren.galnolia.databinding.BlockItemCarouselBinding
import app.ui.binding.DualListBinding
import audio.mapping.buildItemTitle
import audio.mapping.displayLanguage
import audio.mapping.getPodcastDescription
import app.util.formatPretty
import extension.loadImage
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.LayoutItem

/**
 * viewType is the mode of the whole adapter, not RecyclerView's per-row view type, and every
 * create, bind and view-type call reads it, so all rows of one list share one layout.
 */
class CarouselAdapter(
    private val onItemClicked: (item: ContentItem) -> Unit,
    private var onOptionsClicked: (item: ContentItem) -> Unit,
    private var onInfoClicked: (position: Int) -> Unit,
    private val viewType: Int
) : ListAdapter<StatefulItem, RecyclerView.ViewHolder>(getDifferCallback(viewType)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType argument from RecyclerView is ignored and the constructor's mode decides,
        // which matches getItemViewType returning one layout id for every position.
        return when (this.viewType) {
            BIG_TILES -> createBigTileViewHolder(parent)
            else -> createCarouselParentViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            // An empty change list always takes the full bind path.
            BIG_TILES -> bindBigTile(holder as CarouselItemViewHolder, getItem(position), emptyList())
            else -> bindCarouselParent(holder as CarouselViewHolder2, getItem(position) as LayoutItem.CarouselItem, emptyList())
        }
    }

    internal fun createBigTileViewHolder(parent: ViewGroup): CarouselItemViewHolder {
        return CarouselItemViewHolder(
            BlockItemCarouselBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply { root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT } // a big tile spans the row
        )
    }

    fun createCarouselParentViewHolder(parent: ViewGroup): CarouselViewHolder2 {
        return CarouselViewHolder2(
            DualListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * If changes holds a PositionChanged, only timeLeft of the episode already held is replaced
     * and its progress redrawn, and text and image are left as they are. If the holder has no
     * episode yet, nothing happens. Any other change list rebinds every view from item.
     */
    internal fun bindBigTile(
        holder: CarouselItemViewHolder,
        item: StatefulItem,
        changes: List<PlaylistChange>
    ) {

        // Partial update
        when (val change = changes.find { it is PlaylistChange.PositionChanged }) {
            is PlaylistChange.PositionChanged -> {
                (holder.item as? StatefulEpisode)?.let {
                    // copy keeps every other field of the bound episode, and only timeLeft comes
                    // from the change.
                    holder.item = it.copy(timeLeft = change.timeLeft)
                    holder.updateProgress()
                }
                return
            }
            else -> {}
        }

        // Full update
        val onItemClickedLocal = onItemClicked
        // The holder keeps the callbacks as they are at this bind, so a later change to the
        // adapter's var callbacks reaches a holder only when it is bound again.
        val onOptionsClickedLocal = onOptionsClicked
        val onInfoClickedLocal = onInfoClicked
        with(holder) {
            // item is stored first so that the click listeners and updateProgress read the new
            // item.
            holder.item = item
            holder.onItemClicked = onItemClickedLocal
            holder.onOptionsClicked = onOptionsClickedLocal
            holder.onInfoClicked = onInfoClickedLocal

            // An item that is neither an episode nor a podcast only updates item and callbacks,
            // and the views keep what a recycled holder last showed.
            if (item is StatefulEpisode) {
                val episode = item.item

                with(binding) {
                    image.loadImage(episode)
                    title.text = episode.buildItemTitle(root.context)
                    description.text = episode.shortReview
                    // Set explicitly because a recycled holder may have hidden the icon for a
                    // podcast.
                    playIcon.visibility = View.VISIBLE
                    // With no display language the subtitle is just the formatted duration,
                    // otherwise the format string joins language and duration.
                    subtitle.text = if (episode.displayLanguage.isEmpty()) {
                        episode.audio.duration.formatPretty(root.context)
                    } else {
                        root.context.getString(
                            R.string.carousel_episode_subtitle,
                            episode.displayLanguage,
                            episode.audio.duration.formatPretty(root.context)
                        )
                    }
                    sponsoredContent.setSponsoredType(episode.sponsoredType)
                    // Reads holder.item set above to show or hide the progress bar.
                    updateProgress()
                }
            } else if (item is StatefulPodcast) {
                val podcast = item.item

                with(binding) {
                    image.loadImage(podcast)
                    title.text = podcast.buildItemTitle(root.context)
                    description.text = podcast.shortReview
                    playIcon.visibility = View.GONE
                    subtitle.text = podcast.getPodcastDescription()
                    sponsoredContent.setSponsoredType(podcast.sponsoredType)
                    // updateProgress does nothing for podcasts, so a bar shown earlier for an
                    // episode in this recycled holder must be hidden here.
                    progressIndicator.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Each parent row hosts its own inner adapter, which gets the callbacks and then the row's
     * item list, so the inner adapter diffs against what it showed before. changes is not read
     * here.
     */
    fun bindCarouselParent(
        holder: CarouselViewHolder2,
        carouselItem: LayoutItem.CarouselItem,
        changes: List<PlaylistChange>
    ) {
        val data = carouselItem.items

        // Full update
        val onItemClickedLocal = onItemClicked
        val onOptionsClickedLocal = onOptionsClicked
        val onInfoClickedLocal = onInfoClicked
        holder.adapter.onItemClicked = onItemClickedLocal
        holder.adapter.onOptionsClicked = onOptionsClickedLocal
        holder.adapter.onInfoClicked = onInfoClickedLocal

        holder.adapter.submitList(data)
    }

    /**
     * Returns a layout resource id as view type, the same for every position of one adapter.
     */
    override fun getItemViewType(position: Int) = when (viewType) {
        BIG_TILES -> R.layout.block_item_carousel
        else -> R.layout.block_item_carousel_parent
    }

    companion object {
        const val BIG_TILES = 0
        const val PARENTS = 1

        /**
         * Only PARENTS selects CarouselDiff, and any other value, BIG_TILES included, selects
         * StatefulItemDiff.
         */
        @Suppress("UNCHECKED_CAST")
        fun getDifferCallback(viewType: Int): DiffUtil.ItemCallback<StatefulItem> =
            if (viewType != PARENTS) {
                StatefulItemDiff
            } else {
                // The parent carousel shares this adapter's item type, so its callback is cast
                CarouselDiff.DIFF_CALLBACK as DiffUtil.ItemCallback<StatefulItem>
            }
    }
}
