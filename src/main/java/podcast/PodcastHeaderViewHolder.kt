/*
 * Holds the header row's views, the last bound podcast state and the click callbacks that the
 * adapter assigns. Each update method reads only currentPodcast and redraws one part of the
 * header, so the adapter sets that field before calling them. Click listeners are attached once at
 * construction, and each is tagged with an index from 0 to 7.
 */
package podcast

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import nl.selsaren.galnolia.databinding.ItemPodcastHeaderBinding
import extension.setHtmlText
import app.feed.StatefulItem.StatefulPodcast
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.ListDisplayMode
import nl.selsaren.galnolia.data.local.ListFilter
import nl.selsaren.galnolia.ui.player.PlaybackState
import subscription.subscribeButtonText

class PodcastHeaderViewHolder(val binding: ItemPodcastHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Replaced wholesale on full binds and with field-patched copies on payload binds.
     */
    @JvmField var currentPodcast: StatefulPodcast? = null
    /**
     * These are no-op defaults until the adapter's first bind assigns the real callbacks.
     */
    @JvmField var onToggleSubscribeClicked: (Int, Boolean) -> Unit = { _, _ -> }
    @JvmField var onMoreOptionsClicked: (Int) -> Unit = { }
    @JvmField var onAddToPlaylistClicked: (Int) -> Unit = { }
    @JvmField var onOptionsClicked: (Int) -> Unit = { }
    @JvmField var onSummaryClicked: () -> Unit = { }
    @JvmField var onPlayClicked: () -> Unit = { }

    init {
        // One listener class serves all views; the index selects the action.
        binding.apply {
            subscribeButton.setOnClickListener(NavClickListener(this@PodcastHeaderViewHolder, 0))
            moreButton.setOnClickListener(NavClickListener(this@PodcastHeaderViewHolder, 1))
            moreButtonSmall.setOnClickListener(NavClickListener(this@PodcastHeaderViewHolder, 2))
            addToPlaylistButton.setOnClickListener(NavClickListener(this@PodcastHeaderViewHolder, 3))
            options.setOnClickListener(NavClickListener(this@PodcastHeaderViewHolder, 4))
            descriptionCompact.setOnClickListener(NavClickListener(this@PodcastHeaderViewHolder, 5))
            descriptionRichContainer.setOnClickListener(NavClickListener(this@PodcastHeaderViewHolder, 6))
            playButton.setOnClickListener(NavClickListener(this@PodcastHeaderViewHolder, 7))
        }
    }

    fun updateDescription() {
        // Nothing is redrawn when no podcast is bound.
        val podcast = currentPodcast ?: return
        val review = podcast.item?.reviewArticle
        // The rich layout needs both the Detailed display mode and a review article. Otherwise the
        // compact text prefers the review preview and falls back to the podcast summary.
        if (podcast.preferences.podcastView == ListDisplayMode.Detailed && review != null) {
            binding.apply {
                titleRich.setHtmlText(review.labelHtml)
                descriptionRich.setHtmlText(review.contentHtml)

                descriptionCompact.isVisible = false
                descriptionRichContainer.isVisible = true
            }
        } else {
            binding.apply {
                descriptionCompact.text = review?.contentPreview ?: podcast.item?.summary
                descriptionCompact.isVisible = true
                descriptionRichContainer.isVisible = false
            }
        }
    }

    fun updateFilterLabel() {
        // Null preferences or any filter not listed here show the "no filter" label.
        val preferences = currentPodcast?.preferences
        binding.episodeHeader.setText(
            when (preferences?.episodeFilter) {
                ListFilter.Starred -> R.string.podcast_filter_starred
                ListFilter.New -> R.string.podcast_filter_new
                ListFilter.Played -> R.string.podcast_filter_played
                ListFilter.Unplayed -> R.string.podcast_filter_unplayed
                else -> R.string.podcast_filter_none
            }
        )
    }

    fun updatePlayButton() {
        // A missing state counts as NONE. Both PLAYING and BUFFERING show the pause icon, and any
        // other state shows play.
        val playbackState = currentPodcast?.playbackState ?: PlaybackState.NONE
        // Null or empty episode ids hide the button entirely.
        val hasEpisodes = currentPodcast?.episodeIds?.isNotEmpty() == true
        binding.apply {
            playButton.setImageResource(if (playbackState == PlaybackState.PLAYING || playbackState == PlaybackState.BUFFERING) R.drawable.ic_pause else R.drawable.ic_play)
            playButton.isVisible = hasEpisodes
        }
    }

    fun updateSubscribeButton() {
        // With no podcast bound, the button keeps its current state and text.
        val subscribed = currentPodcast?.subscribed ?: return
        binding.subscribeButton.apply {
            isSelected = subscribed
            text = subscribeButtonText(binding.root.context, subscribed)
        }
    }
}
