/*
 * Models a feed as a closed set of block variants that all carry the same ten properties: id,
 * name, title, description, image URL, section layout, detail layout style, metadata, items and a
 * user-driven flag. Code holding a FeedBlock can read any of these without casting, and a `when`
 * over the sealed type must name every variant or fall back to `else`. SmallTiles is the only
 * variant with an extra field. NoBlock is one shared instance holding fixed placeholder values.
 */
package app.feed

import nl.selsaren.galnolia.data.local.LayoutType
import nl.selsaren.galnolia.data.local.SectionLayout

/**
 * FeedBlock wraps each block type.
 */
sealed class FeedBlock : BlockProgress {
    /**
     * Set by whoever builds the block and kept apart from the subclass chosen, so nothing in this
     * file makes a Carousel carry a matching layout value.
     */
    abstract val blockType: SectionLayout
    abstract val detailStyle: LayoutType
    abstract val meta: BlockMeta
    /**
     * Holds the block's content; NoBlock keeps it empty.
     */
    abstract val items: List<StatefulItem>
    abstract val isUserDriven: Boolean


    /**
     * NoBlock uses -1 here, so a block with id -1 cannot be told apart from NoBlock by id alone.
     */
    abstract  val id: Int
    abstract val name: String
    abstract val title: String
    abstract val description: String
    abstract val imageUrl: String

    /**
     * Every variant except SmallTiles has this same constructor. The generated copy() stays within
     * one class, so turning one variant into another means passing each field again.
     */
    data class Carousel(
        override val id: Int,
        override val name: String,
        override val detailStyle: LayoutType,
        override val meta: BlockMeta,
        override val items: List<StatefulItem>,
        override val isUserDriven: Boolean,
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val blockType: SectionLayout
    ) : FeedBlock()

    data class Tiles(
        override val id: Int,
        override val name: String,
        override val detailStyle: LayoutType,
        override val meta: BlockMeta,
        override val items: List<StatefulItem>,
        override val isUserDriven: Boolean,
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val blockType: SectionLayout
    ) : FeedBlock()

    /**
     * The extra links take part in the generated equals, hashCode, copy and toString, so two
     * blocks that match in everything else differ if one has null here and the other an empty
     * list.
     */
    data class SmallTiles(
        override val id: Int,
        override val name: String,
        override val detailStyle: LayoutType,
        override val meta: BlockMeta,
        override val items: List<StatefulItem>,
        override val isUserDriven: Boolean,
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val blockType: SectionLayout,
        val noItemsLinks: List<ContentItem.Link>?
    ) : FeedBlock()

    data class Links(
        override val id: Int,
        override val name: String,
        override val detailStyle: LayoutType,
        override val meta: BlockMeta,
        override val items: List<StatefulItem>,
        override val isUserDriven: Boolean,
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val blockType: SectionLayout
    ) : FeedBlock()

    /**
     * The override replaces only the generated toString; equals, hashCode, copy and componentN are
     * still generated from the constructor fields.
     */
    data class ListBlock(
        override val id: Int,
        override val name: String,
        override val detailStyle: LayoutType,
        override val meta: BlockMeta,
        override val items: List<StatefulItem>,
        override val isUserDriven: Boolean,
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val blockType: SectionLayout
    ) : FeedBlock() {
        // Printed under the block's short name "List"
        override fun toString(): String =
            "List(id=$id, name=$name, detailStyle=$detailStyle, meta=$meta, items=$items, " +
                "isUserDriven=$isUserDriven, title=$title, description=$description, imageUrl=$imageUrl, " +
                "blockType=$blockType)"
    }

    data class BigTile(
        override val id: Int,
        override val name: String,
        override val detailStyle: LayoutType,
        override val meta: BlockMeta,
        override val items: List<StatefulItem>,
        override val isUserDriven: Boolean,
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val blockType: SectionLayout
    ) : FeedBlock()

    data class TileCarousel(
        override val id: Int,
        override val name: String,
        override val detailStyle: LayoutType,
        override val meta: BlockMeta,
        override val items: List<StatefulItem>,
        override val isUserDriven: Boolean,
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val blockType: SectionLayout
    ) : FeedBlock()

    data class ListDetail(
        override val id: Int,
        override val name: String,
        override val detailStyle: LayoutType,
        override val meta: BlockMeta,
        override val items: List<StatefulItem>,
        override val isUserDriven: Boolean,
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val blockType: SectionLayout
    ) : FeedBlock()

    data class PlaylistDetail(
        override val id: Int,
        override val name: String,
        override val detailStyle: LayoutType,
        override val meta: BlockMeta,
        override val items: List<StatefulItem>,
        override val isUserDriven: Boolean,
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val blockType: SectionLayout
    ) : FeedBlock()

    data class ComingSoonWidget(
        override val id: Int,
        override val name: String,
        override val detailStyle: LayoutType,
        override val meta: BlockMeta,
        override val items: List<StatefulItem>,
        override val isUserDriven: Boolean,
        override val title: String,
        override val description: String,
        override val imageUrl: String,
        override val blockType: SectionLayout
    ) : FeedBlock()

    /**
     * A Kotlin object has exactly one instance, so `is NoBlock` and `== NoBlock` give the same
     * answer. Its fields are fixed values rather than constructor parameters, so it has no copy()
     * to change them.
     */
    object NoBlock : FeedBlock() {
        // Pairs the placeholder with the UNKNOWN layout value instead of any concrete one.
        override val blockType: SectionLayout = SectionLayout.UNKNOWN
        override val detailStyle: LayoutType = LayoutType.LIST
        // Only hideName is given here; any other BlockMeta parameters keep their defaults.
        override val meta: BlockMeta = BlockMeta(hideName = false)
        override val items: List<StatefulItem> = emptyList()
        override val isUserDriven: Boolean = false
        override  val id: Int = -1
        // All four text fields are empty strings, so checking for NoBlock by its type is clearer
        // than checking for blank texts.
        override val name: String = ""
        override val title: String = ""
        override val description: String = ""
        override val imageUrl: String = ""
    }

}
