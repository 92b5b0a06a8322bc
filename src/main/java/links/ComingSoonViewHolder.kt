/*
 * Binds a coming-soon link row. The caller sets link and the click callbacks, then calls
 * updateView to fill the views. The listeners are set once in init and read the current link on
 * each click, so rebinding needs only a new link and another updateView. Episode controls appear
 * only when the link's target is an episode.
 */
package links

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.HomeBlock
import app.feed.StatefulItem
import app.player.PlayerAction
import extension.loadImage
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.BlockItemLinkWidgetComingSoonBinding
import nl.selsaren.galnolia.ui.player.PlaybackState
import subscription.subscribeButtonText

/**
 * The coming-soon widget: a link to an episode that is about to appear, with its podcast's subscribe toggle and a
 * play button that plays the episode, or pauses it while it plays.
 */
class ComingSoonViewHolder(val binding: BlockItemLinkWidgetComingSoonBinding) : RecyclerView.ViewHolder(binding.root) {
    var link: StatefulItem.StatefulLink? = null
    var onItemClicked: (ContentItem) -> Unit = {}
    var onOptionsClicked: (ContentItem) -> Unit = {}
    var onPodcastSubscribeClicked: (podcastId: Int) -> Unit = {}
    var onPlayerClicked: (item: StatefulItem.StatefulEpisode, action: PlayerAction) -> Unit = { _, _ -> }

    /**
     * This is null when the target is not an episode, and then the options, subscribe and play
     * clicks do nothing.
     */
    private val episode: StatefulItem.StatefulEpisode?
        get() = link?.target as? StatefulItem.StatefulEpisode

    init {
        binding.container.setOnClickListener { link?.let { onItemClicked(it.item) } }
        binding.options.setOnClickListener { episode?.let { onOptionsClicked(it.item) } }
        binding.subscribeButton.setOnClickListener { episode?.let { onPodcastSubscribeClicked(it.item.podcastId) } }
        // Sends NextAction in every playback state; only the button label changes between play and
        // pause.
        binding.playButton.setOnClickListener { episode?.let { onPlayerClicked(it, PlayerAction.NextAction) } }
    }

    fun updateView() {
        // Does nothing until a link has been set.
        val link = link ?: return
        // The widget's texts win; with no ComingSoon widget, or null texts, the episode's title
        // and summary are used.
        val widget = link.item.widget as? HomeBlock.ComingSoon
        val episode = episode
        val context = binding.root.context
        with(binding) {
            flag.text = widget?.flag
            flag.isVisible = !widget?.flag.isNullOrEmpty()
            headline.text = widget?.headline ?: episode?.item?.title
            description.text = widget?.description ?: episode?.item?.summary
            options.isVisible = episode != null
            subscribeButton.isVisible = episode != null
            playButton.isVisible = episode != null
            // Returns early, so the image and subscribe state from an earlier binding stay as they
            // were; only the progress bar is hidden.
            if (episode == null) {
                progressIndicator.isVisible = false
                return
            }
            image.loadImage(episode.item)
            sponsoredContent.setSponsoredType(episode.item.sponsoredType)
            subscribeButton.isSelected = episode.subscribedToPodcast
            subscribeButton.text = subscribeButtonText(context, episode.subscribedToPodcast)
            // The label is Pause while playing, else the widget's listenNow text when it is
            // non-empty, else Play.
            playButton.text = when {
                episode.playbackState == PlaybackState.PLAYING -> context.getString(R.string.pause)
                !widget?.listenNow.isNullOrEmpty() -> widget?.listenNow
                else -> context.getString(R.string.play)
            }
            // Shown only when a time left is known; the bar spans the duration and is filled to
            // the elapsed time.
            progressIndicator.isVisible = episode.timeLeft != null
            progressIndicator.max = episode.duration
            progressIndicator.progress = episode.elapsed
        }
    }
}
