package podcast

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import binding.PodcastHeaderBinding
import diff.StatefulItemDiffCallback
import app.feed.StatefulItem.StatefulPodcast
import extension.getColorFromAttr
import kotlinx.coroutines.internal.p
import nl.nrc.audio.R
import payload.PodcastPayload

class PodcastHeaderAdapter(
    private val onToggleSubscribeClicked: (Int, Boolean) -> Unit,
    private val onMoreOptionsClicked: (Int) -> Unit,
    private val onAddToPlaylistClicked: (Int) -> Unit,
    private val onOptionsClicked: (Int) -> Unit,
    private val onSummaryClicked: () -> Unit,
    private val onPlayClicked: () -> Unit
) : ListAdapter<StatefulPodcast, PodcastHeaderViewHolder>(StatefulItemDiffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastHeaderViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_podcast_header, parent, false)
        return PodcastHeaderViewHolder(PodcastHeaderBinding.bind(v))
    }

    override fun onBindViewHolder(holder: PodcastHeaderViewHolder, position: Int) {
        val item = getItem(position)
        holder.apply {
            currentPodcast = item
            this.onToggleSubscribeClicked = this@PodcastHeaderAdapter.onToggleSubscribeClicked
            this.onMoreOptionsClicked = this@PodcastHeaderAdapter.onMoreOptionsClicked
            this.onAddToPlaylistClicked = this@PodcastHeaderAdapter.onAddToPlaylistClicked
            this.onOptionsClicked = this@PodcastHeaderAdapter.onOptionsClicked
            this.onSummaryClicked = this@PodcastHeaderAdapter.onSummaryClicked
            this.onPlayClicked = this@PodcastHeaderAdapter.onPlayClicked
        }
        item.item?.let { podcast ->
            holder.binding.apply {
                image.p(podcast)
                title.text = podcast.title

                val context = root.context
                val pubText = with(context) {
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
                    isVisible = pubText.isNotEmpty()
                }

                sponsoredContent.setSponsoredType(podcast.sponsoredType)

                holder.apply {
                    updateDescription()
                    updateSubscribeButton()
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
        when (val payload = payloads.firstOrNull()) {
            is PodcastPayload.SubscribedChanged -> {
                holder.apply {
                    currentPodcast = currentPodcast?.copy(subscribed = payload.subscribed)
                    updateSubscribeButton()
                }
            }
            is PodcastPayload.EpisodeIdsChanged -> {
                holder.apply {
                    currentPodcast = currentPodcast?.copy(episodeIds = payload.episodeIds)
                    updatePlayButton()
                }
            }
            is PodcastPayload.PlaybackStateChanged -> {
                holder.apply {
                    currentPodcast = currentPodcast?.copy(playbackState = payload.playbackState)
                    updatePlayButton()
                }
            }
            is PodcastPayload.PreferencesChanged -> {
                holder.apply {
                    currentPodcast = currentPodcast?.copy(preferences = payload.preferences)
                    updateFilterLabel()
                    updateDescription()
                }
            }
            else -> {
                onBindViewHolder(holder, position)
            }
        }
    }
}
