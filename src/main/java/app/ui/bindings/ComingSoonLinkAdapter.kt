/*
 * Shows coming-soon link items in a RecyclerView, diffing them with the shared link diff.
 * onCreateViewHolder inflates the layout and wraps its binding in a holder. onBindViewHolder
 * passes no payloads to bindItem, so it always does a full bind. A full bind stores the four click
 * callbacks and the item on the holder, sets the title and refreshes the view.
 */
package app.ui.bindings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import nl.selsaren.galnolia.databinding.BlockItemLinkWidgetComingSoonBinding
import diff.StatefulItemDiff
import app.feed.ContentItem
import app.feed.StatefulItem.StatefulEpisode
import app.feed.StatefulItem.StatefulLink
import nl.nrc.audio.R
import playlist.PlaylistChange
import playlist.PlaylistChange.Progress
import app.player.PlayerAction
import links.ComingSoonViewHolder

class ComingSoonLinkAdapter(
        private val onItemClicked: (ContentItem) -> Unit,
        private val onOptionsClicked: (ContentItem) -> Unit,
        private val onPodcastSubscribeClicked: (podcastId: Int) -> Unit,
        private val onPlayerClicked: (item: StatefulEpisode, action: PlayerAction) -> Unit
) : ListAdapter<StatefulLink, ComingSoonViewHolder>(StatefulItemDiff.LINK) {

    fun createViewHolder(parent: ViewGroup): ComingSoonViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.block_item_link_widget_coming_soon, parent, false)

        val itemView = BlockItemLinkWidgetComingSoonBinding.bind(view)
        return ComingSoonViewHolder(itemView)
    }

    fun bindItem(
            holder: ComingSoonViewHolder,
            item: StatefulLink,
            payloads: List<PlaylistChange>
    ) {
        // Only the first Progress payload is used. A payload list without one falls through to a
        // full bind.
        val progress = payloads.find { it is Progress } as? Progress
        if (null != progress) {
            // Only refresh a holder that is already bound to a link
            val link = holder.link
            if (link != null) {
                // A copy replaces only the item's innerObject with the new progress. The
                // callbacks, title and other link fields stay as they were.
                holder.link = link.copy(item = link.item.copy(innerObject = progress.progress))
                holder.updateView()
            }
        } else {
            holder.onItemClicked = onItemClicked
            holder.onOptionsClicked = onOptionsClicked
            holder.onPodcastSubscribeClicked = onPodcastSubscribeClicked
            holder.onPlayerClicked = onPlayerClicked
            holder.link = item

            holder.binding.title.text = item.item.title
            holder.updateView()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createViewHolder(parent)

    override fun onBindViewHolder(
            holder: ComingSoonViewHolder,
            position: Int
    ) {
        val item = getItem(position)
        bindItem(holder, item, emptyList())
    }
}
