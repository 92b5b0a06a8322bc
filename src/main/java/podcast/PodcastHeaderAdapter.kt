/*
 * Binds a single podcast header row in a RecyclerView list, with items diffed by the stateful
 * podcast callback. A full bind copies the item and all six click callbacks into the holder. It
 * then fills the image, title, episode count, publisher line and sponsor label, and asks the
 * holder to refresh its description, subscribe, filter and play views. A partial bind looks at the
 * first payload, patches only the matching field of the holder's stored podcast copy and redraws
 * the affected views. Any other payload, or none, falls back to the full bind.
 */
package podcast

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import nl.selsaren.galnolia.databinding.ItemPodcastHeaderBinding
import diff.StatefulItemDiff
import app.feed.StatefulItem.StatefulPodcast
import extension.getColorFromAttr
import audio.mapping.formatEpisodeCount
import extension.loadImage
import nl.nrc.audio.R
import playlist.PlaylistChange

class PodcastHeaderAdapter(
    private val onToggleSubscribeClicked: (Int, Boolean) -> Unit,
    private val onMoreOptionsClicked: (Int) -> Unit,
    private val onAddToPlaylistClicked: (Int) -> Unit,
    private val onOptionsClicked: (Int) -> Unit,
    private val onSummaryClicked: () -> Unit,
    private val onPlayClicked: () -> Unit
) : ListAdapter<StatefulPodcast, PodcastHeaderViewHolder>(StatefulItemDiff.PODCAST_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastHeaderViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_podcast_header, parent, false)
        return PodcastHeaderViewHolder(ItemPodcastHeaderBinding.bind(v))
    }

    override fun onBindViewHolder(holder: PodcastHeaderViewHolder, position: Int) {
        val item = getItem(position)
        holder.apply {
            // Set before any holder update runs, since those methods read only from
            // currentPodcast. The callbacks are reassigned on every bind so a recycled holder
            // always carries this adapter's handlers.
            currentPodcast = item
            this.onToggleSubscribeClicked = this@PodcastHeaderAdapter.onToggleSubscribeClicked
            this.onMoreOptionsClicked = this@PodcastHeaderAdapter.onMoreOptionsClicked
            this.onAddToPlaylistClicked = this@PodcastHeaderAdapter.onAddToPlaylistClicked
            this.onOptionsClicked = this@PodcastHeaderAdapter.onOptionsClicked
            this.onSummaryClicked = this@PodcastHeaderAdapter.onSummaryClicked
            this.onPlayClicked = this@PodcastHeaderAdapter.onPlayClicked
        }
        // When the stateful item has no podcast, only holder state and callbacks are set and the
        // views keep whatever they showed before.
        item.item?.let { podcast ->
            holder.binding.apply {
                image.loadImage(podcast)
                title.text = podcast.title
                episodeCount.text = podcast.formatEpisodeCount(root.context)

                val context = root.context
                val pubText = with(context) {
                    // Serial podcasts get an accent-coloured prefix, followed by " - publisher"
                    // only when a publisher is present. Other podcasts show the bare publisher, or
                    // empty text when it is null.
                    if (podcast.enableSerialFunctions) {
                        val accentColor = getColorFromAttr(R.attr.primaryLinkColor)
                        buildSpannedString {
                            color(accentColor) {
                                append(getString(R.string.prefix_podcast_serial))
                            }
                            if (!podcast.publisher.isNullOrEmpty()) {
                                append(" - ")
                                append(podcast.publisher)
                            }
                        }
                    } else {
                        podcast.publisher ?: ""
                    }
                }

                publisher.apply {
                    text = pubText
                    // Empty text hides the view; for example, a non-serial podcast with a null
                    // publisher yields "" and the publisher line disappears.
                    isVisible = pubText.isNotEmpty()
                }

                sponsoredContent.setSponsoredType(podcast.sponsoredType)

                holder.apply {
                    updateDescription()
                    updateSubscribeButton()
                    // Serial podcasts show the playlist button and the small more button; all
                    // others show only the large more button, so exactly one more button is
                    // visible.
                    addToPlaylistButton.isVisible = currentPodcast?.item?.enableSerialFunctions == true
                    moreButton.isVisible = currentPodcast?.item?.enableSerialFunctions != true
                    moreButtonSmall.isVisible = currentPodcast?.item?.enableSerialFunctions == true
                    updateFilterLabel()
                    updatePlayButton()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: PodcastHeaderViewHolder, position: Int, payloads: List<Any?>) {
        // Only the first payload chooses the branch. An empty payload list gives null, which lands
        // in the full rebind below.
        when (val payload = payloads.firstOrNull()) {
            is PlaylistChange.SubscribedChanged -> {
                holder.apply {
                    // copy keeps every other field. If the holder has no podcast yet, the result
                    // stays null and updateSubscribeButton returns without changes.
                    currentPodcast = currentPodcast?.copy(subscribed = payload.subscribed)
                    updateSubscribeButton()
                }
            }
            is PlaylistChange.EpisodeIdsChanged -> {
                holder.apply {
                    // Only the play button depends on the episode ids, since it is hidden when the
                    // list is empty.
                    currentPodcast = currentPodcast?.copy(episodeIds = payload.episodeIds)
                    updatePlayButton()
                }
            }
            is PlaylistChange.PlaybackStateChanged -> {
                holder.apply {
                    currentPodcast = currentPodcast?.copy(playbackState = payload.playbackState)
                    updatePlayButton()
                }
            }
            is PlaylistChange.PreferencesChanged -> {
                // Preferences drive both the filter label and whether the description is shown
                // compact or rich, so both are redrawn.
                holder.apply {
                    currentPodcast = currentPodcast?.copy(preferences = payload.preferences)
                    updateFilterLabel()
                    updateDescription()
                }
            }
            else -> {
                // Unknown payloads get a full bind, which re-reads the item from the list and
                // resets holder state.
                onBindViewHolder(holder, position)
            }
        }
    }
}
