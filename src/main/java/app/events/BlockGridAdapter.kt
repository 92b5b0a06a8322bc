/*
 * Paged adapter that borrows FeedAdapter's view holders and bind code. In tile mode it creates
 * TileViewHolders, otherwise BlockViewHolders, and it passes each loaded item to the matching
 * FeedAdapter bind call.
 */
package app.events

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem
import app.ui.actions.TileViewHolder
import diff.StatefulItemDiff
import playlist.PlaylistChange
import ui.adapter.BlockViewHolder
import ui.adapter.FeedAdapter

/** The paged items of a block's details: tiles, or list rows, drawn as the screens draw them. */
class BlockGridAdapter(
    onItemClicked: (ContentItem) -> Unit,
    onOptionsClicked: (ContentItem) -> Unit,
    val tiles: Boolean
) : PagingDataAdapter<StatefulItem, RecyclerView.ViewHolder>(StatefulItemDiff) {

    /**
     * Used only for its create and bind helpers, with the view type chosen by tiles.
     */
    private val rows = FeedAdapter(
        onItemClicked,
        onOptionsClicked,
        if (tiles) FeedAdapter.BLOCK_ITEM_TILE_CAROUSEL_VIEW_TYPE else FeedAdapter.BLOCK_ITEM_LIST_VIEW_TYPE
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (tiles) TileViewHolder.create(parent) else rows.createBlockViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Delegates to the payload overload with an empty list, so both paths run through one
        // body.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A null item is a placeholder that is not loaded yet, and it stays unbound.
        val item = getItem(position) ?: return
        // Only PlaylistChange payloads are handed on, for a partial rebind of list rows.
        when (holder) {
            is TileViewHolder -> rows.bindTileItem(holder, item)
            is BlockViewHolder -> rows.bindBlockItem(holder, item, payloads.filterIsInstance<PlaylistChange>())
        }
    }
}
