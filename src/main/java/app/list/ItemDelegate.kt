/*
 * Binds header rows by casting the holder to BlockViewHolder and passing the row's block info and
 * payloads to one BlockAdapter, which also creates the header holders.
 */
package app.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.blocks.BlockAdapter
import app.blocks.BlockViewHolder
import app.feed.BlockInfo
import delegate.AdapterDelegate
import nl.selsaren.galnolia.data.local.LayoutItem
import playlist.PlaylistChange

class ItemDelegate(private val onItemClick: (BlockInfo) -> Unit) : AdapterDelegate<LayoutItem.HeaderItem, RecyclerView.ViewHolder>(LayoutItem.HeaderItem::class.java, LayoutItem.HeaderItem.HeaderViewType.values()) {
    /**
     * One binder is shared by every header row, so its onItemClicked field holds whatever the
     * latest bind assigned.
     */
    val binder = BlockAdapter(onItemClick)

    override fun bind(item: LayoutItem.HeaderItem, holder: RecyclerView.ViewHolder, payloads: List<PlaylistChange>) {
        // Assumes the holder came from createViewHolder below; any other holder type throws
        // ClassCastException.
        val blockHolder = holder as BlockViewHolder
        val blockInfo = item.blockInfo

        binder.onItemClicked = if (item.isEnabled) onItemClick else null
        // The flag-dependent value above is overwritten: the click listener is always set.
        binder.onItemClicked = onItemClick

        binder.bindItem(blockHolder, blockInfo, payloads)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            binder.createHeaderViewHolder(parent)
}
