/*
 * Shows paged podcast episodes, binding each StatefulEpisode row's text, progress and star and
 * handing the three click callbacks to every holder. A full bind rebuilds the whole row. A bind
 * whose first payload is a playlist position or starred change instead copies that one field into
 * the holder's item and refreshes only the progress or the star view. Any other payload falls back
 * to a full bind.
 */
package podcast

import androidx.paging.PagingDataAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feed.ContentItem
import app.feed.StatefulItem
import app.feed.StatefulItem.StatefulEpisode
import nl.selsaren.galnolia.databinding.ItemListPodcastBinding
import audio.mapping.formatEpisodeSubtitle
import diff.StatefulItemDiff
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.ListDisplayMode
import playlist.PlaylistChange

class PodcastListAdapter(
    val onItemClicked: (ContentItem) -> Unit,
    val onOptionsClicked: (ContentItem) -> Unit,
    val onStarClicked: (StatefulEpisode) -> Unit,
) : PagingDataAdapter<StatefulItem, PodcastViewHolder>(StatefulItemDiff) {
    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        val statefulItem = getItem(position)
        // Paged items can be null placeholders; this throws IllegalArgumentException for them
        // rather than binding an empty row.
        requireNotNull(statefulItem)
        holder.item = statefulItem
        holder.onItemClicked = onItemClicked
        holder.onOptionsClicked = onOptionsClicked
        holder.onStarClicked = onStarClicked
        (statefulItem as? StatefulEpisode)?.also { item ->
            val podcast = item.item
            holder.binding.apply {
                title.text = podcast.title
                footerText.text = podcast.formatEpisodeSubtitle(root.context)
                description.text = podcast.summary
                // Compact mode hides the summary; any other display mode shows it.
                description.visibility = if (item.podcastView == ListDisplayMode.Compact) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            // Runs after holder.item is set, since both refreshes read the episode from the
            // holder.
            holder.updateProgress()
            holder.updateStar()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_podcast, parent, false)
        return PodcastViewHolder(ItemListPodcastBinding.bind(view))
    }

    override fun onBindViewHolder(
        holder: PodcastViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only the first payload is read; an empty list or any other payload type triggers the
        // full bind.
        when (val update = payloads.firstOrNull()) {
            is PlaylistChange.PositionChanged -> {
                val progress = update.timeLeft
                (holder.item as? StatefulEpisode)?.also {
                    // The holder keeps a copy with the new time left, so later progress refreshes
                    // use the updated value.
                    holder.item = it.copy(timeLeft = progress)
                    holder.updateProgress()
                }
            }

            is PlaylistChange.StarredChanged -> {
                val starred = update.isStarred
                (holder.item as? StatefulEpisode)?.also {
                    holder.item = it.copy(isStarred = starred)
                    holder.updateStar()
                }
            }

            else -> onBindViewHolder(holder, position)
        }
    }
}
