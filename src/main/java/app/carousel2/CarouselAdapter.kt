/*
 * Binds a list of StatefulItem values, either episodes or podcasts, into carousel cards and passes
 * click events on to callbacks set from outside. ListAdapter diffs new lists with
 * StatefulItemDiff, and onCreateViewHolder inflates one card layout. Each bind copies the item and
 * the three callbacks into the CarouselViewHolder, whose listeners read them when a click happens.
 * A PositionChanged payload takes a short path: it updates only the holder's copy of the episode
 * and its progress bar, and the rest of the card stays as it was bound.
 */
package app.carousel2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import diff.StatefulItemDiff
import app.feed.ContentItem
import app.feed.StatefulItem
import nl.selsaren.galnolia.databinding.BlockItemCarouselBinding
import app.util.formatPretty
import extension.loadImage
import audio.mapping.buildItemTitle
import audio.mapping.displayLanguage
import audio.mapping.getPodcastDescription
import nl.nrc.audio.R
import playlist.PlaylistChange

class CarouselAdapter : ListAdapter<StatefulItem, CarouselViewHolder>(StatefulItemDiff.DIFF_CALLBACK) {

    /**
     * Each callback starts as a no-op object, so clicks before a caller assigns one do nothing. A
     * new value reaches a holder only on that holder's next full bind.
     */
    var onItemClicked: (ContentItem) -> Unit = IgnoreItemClick
    var onOptionsClicked: (ContentItem) -> Unit = IgnoreOptionsClick
    var onInfoClicked: (Int) -> Unit = IgnoreInfoClick

    object IgnoreOptionsClick : (ContentItem) -> Unit {
        override fun invoke(item: ContentItem) {}
    }

    object IgnoreInfoClick : (Int) -> Unit {
        override fun invoke(item: Int) {}
    }

    object IgnoreItemClick : (ContentItem) -> Unit {
        override fun invoke(item: ContentItem) {}
    }

    /**
     * Holders are recycled between episodes and podcasts, so each branch sets the play icon and
     * progress visibility itself instead of relying on earlier state. Any other StatefulItem
     * subtype only gets the holder fields updated, and its views keep whatever an earlier bind
     * left.
     */
    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        val item = getItem(position)
        holder.item = item
        holder.onItemClicked = onItemClicked
        holder.onOptionsClicked = onOptionsClicked
        holder.onInfoClicked = onInfoClicked

        if (item is StatefulItem.StatefulEpisode) {
            val episode = item.item
            holder.binding.apply {
                image.loadImage(episode)

                title.text = episode.buildItemTitle(root.context)
                description.text = episode.shortReview

                playIcon.isVisible = true

                // With an empty displayLanguage only the formatted duration is shown; otherwise
                // the language and the duration both go into carousel_episode_subtitle.
                subtitle.text = if (episode.displayLanguage.isEmpty()) episode.audio.duration.formatPretty(root.context)
                else root.context.getString(R.string.carousel_episode_subtitle, episode.displayLanguage, episode.audio.duration.formatPretty(root.context))
                sponsoredContent.setSponsoredType(episode.sponsoredType)
            }
            // Shows or hides the progress bar depending on the episode's timeLeft.
            holder.updateProgress()
        } else if (item is StatefulItem.StatefulPodcast) {
            val podcast = item.item
            holder.binding.apply {
                image.loadImage(podcast)

                title.text = podcast.buildItemTitle(root.context)
                description.text = podcast.shortReview

                playIcon.isVisible = false
                subtitle.text = podcast.getPodcastDescription()
                sponsoredContent.setSponsoredType(podcast.sponsoredType)
                progressIndicator.isGone = true
            }
        }
    }

    override fun onBindViewHolder(
        holder: CarouselViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The first PositionChanged payload is used. With none, including an empty payload list,
        // the card gets a full bind. If the holder has no episode, the payload is dropped. Only
        // the holder's copy gets the new timeLeft, so the next full bind reads the adapter's list
        // item again.
        payloads.find { it is PlaylistChange.PositionChanged }.let {
            if (it is PlaylistChange.PositionChanged) {
                val timeLeft = it.timeLeft
                val item = holder.item
                if (item is StatefulItem.StatefulEpisode) {
                    holder.item = item.copy(timeLeft = timeLeft)
                    holder.updateProgress()
                }
            } else onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val binding = BlockItemCarouselBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.block_item_carousel, parent, false)
        )
        return CarouselViewHolder(binding)
    }

    /**
     * Every position reports the same layout id, so all cards share one view type and one holder
     * pool.
     */
    override fun getItemViewType(position: Int) = R.layout.block_item_carousel
}
