/*
 * Wraps one of four concrete adapters so that a single AdapterDelegate can create and bind holders
 * for one LayoutItem kind. Each public constructor picks the wrapped adapter, the LayoutItem class
 * and its view-type values, and stores a view type code. createViewHolder and bind switch on that
 * stored code rather than on the RecyclerView view type. They cast the wrapped adapter to the type
 * the branch needs and forward the call to it. The stored code must therefore match the wrapped
 * adapter's type, or the cast throws ClassCastException.
 */
package weldalin

import ui.adapter.BlockViewHolder
import ui.adapter.FeedAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.bindings.ComingSoonLinkAdapter
import app.carousel.CarouselAdapter
import app.carousel.CarouselItemViewHolder
import app.carousel2.CarouselViewHolder2
import app.feed.ContentItem
import app.feed.StatefulItem
import app.feed.ValueProvider
import app.player.PlayerAction
import links.ComingSoonViewHolder
import links.LinkAdapter
import links.LinkViewHolder
import blocktile.BlockTileViewHolder
import nl.selsaren.galnolia.data.local.LayoutItem
import ui.carousel.CarouselListViewHolder
import app.ui.actions.TileViewHolder
import delegate.AdapterDelegate
import playlist.PlaylistChange

/**
 * An adapter that can serve multiple types of ViewHolders but delegates to an original adapter behind the scenes.
 */
class MultiTypeAdapter private constructor(
        private val viewType: Int,
        private val delegate: Any,
        itemClass: Class<out LayoutItem>,
        viewTypes: Array<out ValueProvider>
) : AdapterDelegate<LayoutItem, RecyclerView.ViewHolder>(itemClass, viewTypes) {

    /**
     * Link rows always use code 3, with a LinkAdapter built from the click callback.
     */
    constructor(
            onItemClicked: (ContentItem) -> Unit
    ) : this(
            3,
            LinkAdapter(onItemClicked),
            LayoutItem.LinkItem::class.java,
            LayoutItem.LinkItem.LinkViewType.values()
    )

    /**
     * For feed-backed kinds, the helpers below turn the code into the FeedAdapter kind, item class
     * and view types. For example, 4 gives BLOCK_ITEM_LIST_VIEW_TYPE and ListItem, and any code
     * other than 4, 5, 7 and 8 falls back to the small-tile kind and WeldaLinItem.
     */
    constructor(
            onItemClicked: (ContentItem) -> Unit,
            onOptionsClicked: (ContentItem) -> Unit,
            viewType: Int
    ) : this(
            viewType,
            FeedAdapter(onItemClicked, onOptionsClicked, feedKind(viewType)),
            itemClassFor(viewType),
            viewTypesFor(viewType)
    )

    /**
     * Only code 6 selects the carousel-parent mode with CarouselItem; every other code, such as 1,
     * selects big tiles with BigTileItem.
     */
    constructor(
            onItemClicked: (ContentItem) -> Unit,
            onOptionsClicked: (ContentItem) -> Unit,
            onInfoClicked: (Int) -> Unit,
            viewType: Int
    ) : this(
            viewType,
            CarouselAdapter(onItemClicked, onOptionsClicked, onInfoClicked, if (viewType == 6) CarouselAdapter.PARENTS else CarouselAdapter.BIG_TILES),
            if (viewType == 6) LayoutItem.CarouselItem::class.java else LayoutItem.BigTileItem::class.java,
            if (viewType == 6) LayoutItem.CarouselItem.CarouselViewType.values() else LayoutItem.BigTileItem.BigTileViewType.values()
    )

    /**
     * Coming-soon rows always use code 2, wrapping a ComingSoonLinkAdapter that also receives the
     * subscribe and player callbacks.
     */
    constructor(
            onItemClicked: (ContentItem) -> Unit,
            onOptionsClicked: (ContentItem) -> Unit,
            onPodcastSubscribeClicked: (Int) -> Unit,
            onPlayerClicked: (StatefulItem.StatefulEpisode, PlayerAction) -> Unit
    ) : this(
            2,
            ComingSoonLinkAdapter(onItemClicked, onOptionsClicked, onPodcastSubscribeClicked, onPlayerClicked),
            LayoutItem.ComingSoonItem::class.java,
            LayoutItem.ComingSoonItem.ComingSoonViewType.values()
    )

    /**
     * The viewType parameter is forwarded only for code 0; every other branch ignores it and
     * builds the single holder type for the stored code.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> {
                (delegate as FeedAdapter).createWeldaLinViewHolder(parent, viewType)
            }
            1 -> {
                (delegate as CarouselAdapter).createBigTileViewHolder(parent)
            }
            2 -> {
                (delegate as ComingSoonLinkAdapter).createViewHolder(parent)
            }
            3 -> {
                (delegate as LinkAdapter).createViewHolder(parent)
            }
            4 -> {
                (delegate as FeedAdapter).createBlockViewHolder(parent)
            }
            // Code 5 builds its holder directly instead of through the wrapped adapter.
            5 -> {
                BlockTileViewHolder.create(parent)
            }
            6 -> {
                (delegate as CarouselAdapter).createCarouselParentViewHolder(parent)
            }
            7 -> {
                (delegate as FeedAdapter).createCarouselViewHolder(parent)
            }
            else -> {
                // Codes without a branch, such as 8, get a TileViewHolder, which matches the
                // TileItem class that itemClassFor gives 8.
                TileViewHolder.create(parent)
            }
        }
    }

    /**
     * Each branch casts the item to the LayoutItem class its constructor registered and the holder
     * to the type createViewHolder made for the same code. It then passes the inner item and the
     * payloads on. Code 6 passes the whole CarouselItem and code 7 the whole TileCarouselItem.
     */
    override fun bind(
            item: LayoutItem,
            viewHolder: RecyclerView.ViewHolder,
            payloads: List<PlaylistChange>
    ) {
        when (this.viewType) {
            0 -> {
                val weldaLinItem = item as LayoutItem.WeldaLinItem
                (delegate as FeedAdapter).bindPodcastItem(viewHolder, weldaLinItem.item, payloads)
            }
            1 -> {
                val bigTileItem = item as LayoutItem.BigTileItem
                (delegate as CarouselAdapter).bindBigTile(viewHolder as CarouselItemViewHolder, bigTileItem.item, payloads)
            }
            2 -> {
                val comingSoonItem = item as LayoutItem.ComingSoonItem
                (delegate as ComingSoonLinkAdapter).bindItem(viewHolder as ComingSoonViewHolder, comingSoonItem.item, payloads)
            }
            3 -> {
                val linkItem = item as LayoutItem.LinkItem
                (delegate as LinkAdapter).bindLinkItem(viewHolder as LinkViewHolder, linkItem.item, payloads)
            }
            4 -> {
                val listItem = item as LayoutItem.ListItem
                (delegate as FeedAdapter).bindBlockItem(viewHolder as BlockViewHolder, listItem.item, payloads)
            }
            5 -> {
                val tileDetailItem = item as LayoutItem.ListDetailItem
                (delegate as FeedAdapter).bindTileItem(viewHolder as BlockTileViewHolder, tileDetailItem.item, payloads)
            }
            6 -> {
                val carouselItem = item as LayoutItem.CarouselItem
                (delegate as CarouselAdapter).bindCarouselParent(viewHolder as CarouselViewHolder2, carouselItem, payloads)
            }
            7 -> {
                val carouselList = item as LayoutItem.TileCarouselItem
                (delegate as FeedAdapter).bindCarousel(viewHolder as CarouselListViewHolder, carouselList, payloads)
            }
            else -> {
                // This branch drops the payloads and always binds the tile in full.
                val podcastTile = item as LayoutItem.TileItem
                (delegate as FeedAdapter).bindTileItem(viewHolder as TileViewHolder, podcastTile.item)
            }
        }
    }

    companion object {

        /**
         * Maps the code to the FeedAdapter kind: 8 selects the tile carousel, 7 the carousel
         * parent, 4 the list, 5 the tile, and anything else the small tile.
         */
        private fun feedKind(viewType: Int) = when (viewType) {
            8 -> FeedAdapter.BLOCK_ITEM_TILE_CAROUSEL_VIEW_TYPE
            4 -> FeedAdapter.BLOCK_ITEM_LIST_VIEW_TYPE
            7 -> FeedAdapter.BLOCK_ITEM_TILE_CAROUSEL_PARENT_VIEW_TYPE
            5 -> FeedAdapter.BLOCK_ITEM_TILE_VIEW_TYPE
            else -> FeedAdapter.BLOCK_ITEM_SMALL_TILE_VIEW_TYPE
        }

        /**
         * Must agree with viewTypesFor and with the casts in bind for the same code; for example,
         * 5 gives ListDetailItem, which bind casts to in branch 5.
         */
        private fun itemClassFor(viewType: Int) = when (viewType) {
            8 -> LayoutItem.TileItem::class.java
            4 -> LayoutItem.ListItem::class.java
            7 -> LayoutItem.TileCarouselItem::class.java
            5 -> LayoutItem.ListDetailItem::class.java
            else -> LayoutItem.WeldaLinItem::class.java
        }

        private fun viewTypesFor(viewType: Int): Array<out ValueProvider> = when (viewType) {
            8 -> LayoutItem.TileItem.TileViewType.values()
            4 -> LayoutItem.ListItem.ListViewType.values()
            7 -> LayoutItem.TileCarouselItem.TileCarouselViewType.values()
            5 -> LayoutItem.ListDetailItem.ListDetailViewType.values()
            else -> LayoutItem.WeldaLinItem.WeldaLinViewType.values()
        }
    }
}
