/*
 * Shows the rows of a links list. Each StatefulLink is bound to a LinkViewHolder, which gets the
 * link and the click callback. Rows are diffed with StatefulItemDiff. createViewHolder and
 * bindLinkItem are public, and the adapter's own create and bind go through them.
 */
package links

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import app.feed.ContentItem
import app.feed.StatefulItem
import app.main.tabIcon
import diff.StatefulItemDiff
import nl.selsaren.galnolia.databinding.BlockItemLinkBinding
import playlist.PlaylistChange

/** The rows of a links block. */
class LinkAdapter(
    private val onItemClicked: (ContentItem) -> Unit
) : ListAdapter<StatefulItem, LinkViewHolder>(StatefulItemDiff) {

    fun createViewHolder(parent: ViewGroup): LinkViewHolder =
        LinkViewHolder(BlockItemLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Ignores payloads and rebinds the whole row each time; an empty help text hides the
     * description.
     */
    fun bindLinkItem(holder: LinkViewHolder, item: StatefulItem.StatefulLink, payloads: List<PlaylistChange>) {
        holder.link = item
        holder.onLinkClick = onItemClicked
        with(holder.binding) {
            title.text = item.item.title
            description.text = item.item.helpText
            description.isVisible = item.item.helpText.isNotEmpty()
            icon.setImageResource(tabIcon(item.item.assetName))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createViewHolder(parent)

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        // The cast is unchecked, so an item that is not a StatefulLink throws ClassCastException
        // here.
        bindLinkItem(holder, getItem(position) as StatefulItem.StatefulLink, emptyList())
    }
}
