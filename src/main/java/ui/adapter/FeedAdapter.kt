/*
 * Drives every row of one feed block from a single constructor viewType, which fixes the diff
 * callback, the layout key, the holder kind and the bind helper for the adapter's whole life.
 * onCreateViewHolder and onBindViewHolder switch on that stored value, except small tiles, where
 * the per-row value passed to onCreateViewHolder chooses an empty-action or podcast holder. Bind
 * helpers store the item and click callbacks on the holder; when given a PlaylistChange payload
 * they instead patch only progress or the new-episodes label on the already bound item.
 * onBindViewHolder always passes empty payload lists, so those patch branches run only when the
 * helpers are called with payloads directly.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem
import app.feed.StatefulItem.StatefulEpisode
import app.feed.StatefulItem.StatefulPodcast
import app.ui.actions.TileViewHolder
import app.ui.binding.DualListBinding
import nl.selsaren.galnolia.databinding.ItemBlockListBinding
import blocktile.BlockTileViewHolder
import diff.StatefulItemDiff
import nl.selsaren.galnolia.databinding.BlockItemSmallTileEmptyBinding
import audio.mapping.getPodcastDescription
import app.util.formatPretty
import extension.loadImage
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.LayoutItem.WeldaLinItem.WeldaLinPayload
import nl.selsaren.galnolia.data.local.LayoutItem.WeldaLinItem.WeldaLinViewType
import nl.selsaren.galnolia.data.local.LayoutItem.TileCarouselItem
import playlist.PlaylistChange
import weldalin.ActionViewHolder
import weldalin.EpisodeViewHolder
import weldalin.TileDiffCallbacks
import nl.selsaren.galnolia.databinding.BlockItemSmallTileBinding
import ui.carousel.CarouselListViewHolder
import ui.carousel.ITEM_CALLBACK

/**
 * Adapter for a feed block; [viewType] selects the diff callback, layout and view holder.
 */
@Suppress("UNCHECKED_CAST")
class FeedAdapter(
    private var itemClickListener: (ContentItem) -> Unit,
    private val optionsClickListener: (ContentItem) -> Unit,
    private val viewType: Int
) : ListAdapter<Any, RecyclerView.ViewHolder>(
    when (viewType) {
        /**
         * The casts are unchecked, so each callback must match what is submitted:
         * TileDiffCallbacks for small tiles, ITEM_CALLBACK for carousel parents, StatefulItemDiff
         * for list, tile and tile-carousel blocks.
         */
        BLOCK_ITEM_SMALL_TILE_VIEW_TYPE -> TileDiffCallbacks.diffCallback as DiffUtil.ItemCallback<Any>
        BLOCK_ITEM_TILE_CAROUSEL_PARENT_VIEW_TYPE -> ITEM_CALLBACK as DiffUtil.ItemCallback<Any>
        else -> StatefulItemDiff as DiffUtil.ItemCallback<Any>
    }
) {

    // Ignores position, so all rows share one type key; for small tiles it yields 0, which is the
    // value createWeldaLinViewHolder then matches against the WeldaLinViewType values.
    override fun getItemViewType(position: Int): Int = when (viewType) {
        BLOCK_ITEM_LIST_VIEW_TYPE, BLOCK_ITEM_TILE_VIEW_TYPE -> R.layout.item_block_list
        BLOCK_ITEM_TILE_CAROUSEL_VIEW_TYPE -> R.layout.item_tile
        BLOCK_ITEM_TILE_CAROUSEL_PARENT_VIEW_TYPE -> R.layout.block_item_tile_carousel_parent
        else -> 0
    }
    // These are values for the constructor viewType, not the keys returned by getItemViewType.
    companion object {
        const val BLOCK_ITEM_LIST_VIEW_TYPE = 0
        const val BLOCK_ITEM_TILE_VIEW_TYPE = 1
        const val BLOCK_ITEM_SMALL_TILE_VIEW_TYPE = 2
        const val BLOCK_ITEM_TILE_CAROUSEL_VIEW_TYPE = 3
        const val BLOCK_ITEM_TILE_CAROUSEL_PARENT_VIEW_TYPE = 4
    }

    // Switches on the stored viewType; only the small-tile branch uses the per-row parameter.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (this.viewType) {
            BLOCK_ITEM_LIST_VIEW_TYPE -> createBlockViewHolder(parent)
            BLOCK_ITEM_TILE_VIEW_TYPE -> BlockTileViewHolder.create(parent)
            BLOCK_ITEM_SMALL_TILE_VIEW_TYPE -> createWeldaLinViewHolder(parent, viewType)
            BLOCK_ITEM_TILE_CAROUSEL_VIEW_TYPE -> TileViewHolder.create(parent)
            else -> createCarouselViewHolder(parent)
        }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts holder and item unchecked, so an item of the wrong class for this
        // block throws ClassCastException.
        when(this.viewType) {
            BLOCK_ITEM_LIST_VIEW_TYPE -> {bindBlockItem(
                holder = holder as BlockViewHolder,
                item = getItem(position) as StatefulItem,
                payloads = emptyList()
            )
            }
            BLOCK_ITEM_TILE_VIEW_TYPE -> {bindTileItem(
                holder = holder as BlockTileViewHolder,
                item = getItem(position) as StatefulItem,
                payloads = emptyList()
            )}
            BLOCK_ITEM_SMALL_TILE_VIEW_TYPE -> bindPodcastItem(holder, getItem(position) as WeldaLinPayload, emptyList())
            BLOCK_ITEM_TILE_CAROUSEL_VIEW_TYPE -> {
                (holder as TileViewHolder).bind(getItem(position)
                    as StatefulItem ,
                    itemClickListener,
                    this.optionsClickListener
                )
            }
            else -> bindCarousel(holder as CarouselListViewHolder, getItem(position) as TileCarouselItem, emptyList())
        }
    }


    // attachToParent is false because RecyclerView attaches the row view itself.
    fun createBlockViewHolder(parent: ViewGroup): BlockViewHolder =
        BlockViewHolder(
            ItemBlockListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    internal fun createCarouselViewHolder(parent: ViewGroup): CarouselListViewHolder =
        CarouselListViewHolder(DualListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    // Only the first PositionChanged payload is used, and the item argument is then ignored.
    fun bindBlockItem(holder: BlockViewHolder, item: StatefulItem, payloads: List<PlaylistChange>) {
        when (val change = payloads.firstOrNull { it is PlaylistChange.PositionChanged }) {
            is PlaylistChange.PositionChanged -> {
                val pinned = change.timeLeft
                val state = holder.item
                // Without a bound episode the payload has nothing to patch, so the row stays as it
                // is.
                if (state !is StatefulEpisode) return
                // Copies the holder's current episode, changing only timeLeft, so title, image and
                // callbacks stay as previously bound.
                holder.item = state.copy(timeLeft = pinned)
                holder.updateProgress()
            }
            else -> {
                // Stored on the holder because its listeners read these fields at tap time.
                holder.item = item
                holder.onItemClicked = itemClickListener
                holder.onOptionsClicked = optionsClickListener
                // Other StatefulItem kinds still get item and callbacks set, but their views keep
                // whatever a recycled row showed before.
                when (item) {
                    is StatefulEpisode -> {
                        val episode = item.item
                        holder.binding.apply {
                            // Both branches set header visibility because a recycled holder may
                            // have shown the other item kind.
                            header.visibility = BlockViewHolder.DEFAULT_FLAG

                            image.loadImage(episode)
                            title.text = episode.title
                            description.text = episode.audio.duration.formatPretty(root.context)
                            sponsoredContent.setSponsoredType(episode.sponsoredType)
                        }
                        // Runs after holder.item is set, so the bar reflects this episode's
                        // timeLeft.
                        holder.updateProgress()
                    }
                    is StatefulPodcast -> {
                        val podcast = item.item
                        holder.binding.apply {
                            // Podcast rows show no progress update; the bar is only touched for
                            // episodes.
                            header.visibility = View.GONE
                            image.loadImage(podcast)
                            title.text = podcast.title
                            description.text = podcast.getPodcastDescription()
                            sponsoredContent.setSponsoredType(podcast.sponsoredType)
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    // Same payload rule as bindBlockItem: a PositionChanged payload only updates time left,
    // otherwise a full bind.
    fun bindTileItem(holder: BlockTileViewHolder, item: StatefulItem, payloads: List<PlaylistChange>) {
        when (val pinned = payloads.firstOrNull { it is PlaylistChange.PositionChanged }) {
            is PlaylistChange.PositionChanged -> holder.updateTimeLeft(pinned.timeLeft)
            else  -> holder.bind(item, itemClickListener, optionsClickListener)
        }
    }

    // Payloads are ignored; the nested list is resubmitted and its listeners replaced on every
    // bind.
    internal fun bindCarousel(holder: CarouselListViewHolder, item: TileCarouselItem, payloads: List<PlaylistChange>) {
        holder.adapter.submitList(item.items)
        holder.adapter.onItemClicked = itemClickListener
        holder.adapter.onOptionsClicked = optionsClickListener
    }

    // Any value other than the Empty or Default key throws IllegalStateException through error.
    fun createWeldaLinViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            WeldaLinViewType.Empty.value -> {
                val inflater = LayoutInflater.from(parent.context)
                val bind = BlockItemSmallTileEmptyBinding.inflate(inflater, parent, false)
                ActionViewHolder(bind)
            }
            WeldaLinViewType.Default.value -> {
                val inflater = LayoutInflater.from(parent.context)
                val bind: BlockItemSmallTileBinding = BlockItemSmallTileBinding.inflate(inflater, parent, false)
                EpisodeViewHolder(bind)
            }
            else -> error("Must be instance of WeldaLin.ViewType ")
        }

    }

    // Holders of other types, and EpisodeViewHolder with a null statefulPodcast, are left
    // untouched.
    fun bindPodcastItem(holder: RecyclerView.ViewHolder, item: WeldaLinPayload, payloads: List<PlaylistChange>) {
        when (holder) {
            is EpisodeViewHolder -> {
                if(item.statefulPodcast != null) {
                    when(val pinned = payloads.firstOrNull { it is PlaylistChange.NewEpisodesChanged }) {
                        is PlaylistChange.NewEpisodesChanged  -> {
                            // May be null; it is copied into the podcast as is.
                            val starred: Boolean? = pinned.hasNewEpisodes
                            // Returns when nothing is bound yet, since the patch copies the
                            // existing podcast.
                            val episode = holder.item ?: return
                            val podcast = episode.item
                            // Nested copy keeps every other podcast field and changes only
                            // hasNewEpisodes.
                            holder.item = episode.copy(item = podcast.copy(hasNewEpisodes = starred))
                            holder.updateNewLabel()
                        }
                        else -> {
                            holder.item = item.statefulPodcast
                            holder.onClick = itemClickListener
                            holder.onLongClick = optionsClickListener

                            // Returns before touching views if the holder ends up with no podcast.
                            val podcast = holder.item?.item ?: return
                            holder.binding.apply {
                                image.loadImage(podcast)
                                sponsoredContent.setSponsoredType(podcast.sponsoredType)
                            }
                            holder.updateNewLabel()
                        }
                    }
                }
            }
            is ActionViewHolder -> {
                // The offer button is shown only when noItemLink is non-null, so the empty tile
                // has no action otherwise.
                holder.boundItem = item.noItemLink
                holder.onClickHandler = itemClickListener
                holder.binding.checkOfferButton
                    .visibility =
                    if(holder.boundItem != null) View.VISIBLE
                    else View.GONE
            }
        }
    }

    // Overload chosen by holder type; it does the same bind as the tile-carousel branch of
    // onBindViewHolder, with no payload handling.
    fun bindTileItem(holder: TileViewHolder, item: StatefulItem) = holder.bind(item, itemClickListener, optionsClickListener)
}
