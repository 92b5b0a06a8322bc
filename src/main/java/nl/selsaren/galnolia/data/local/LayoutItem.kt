/*
 * Models each row a feed screen can show as a sealed family of diffable items. Every subtype wraps
 * an item id and a payload, hands them to DiffItem as id and content, and names a view type taken
 * from its own nested enum. Those enum values are drawn from a shared counter as each enum class
 * loads, so row kinds are told apart through the one viewType property rather than by fixed
 * numbers.
 */
package nl.selsaren.galnolia.data.local

import diff.DiffItem
import app.feed.BlockInfo
import app.feed.ContentItem
import app.feed.IdGenerator
import app.feed.StatefulItem
import app.feed.ValueProvider

/**
 * Being sealed, a when over LayoutItem can be exhaustive without an else branch.
 */
sealed class LayoutItem : DiffItem {
    /**
     * Lets any row's layout kind be read without checking its subclass; every subtype here except
     * WeldaLinItem fixes it to its own Default constant.
     */
    abstract val viewType: ValueProvider

    /**
     * As a data class, equality and hashing use only itemId and item, so body properties such as
     * viewType never affect whether two rows are equal.
     */
    data class ListItem(
        val itemId: Int,
        val item: StatefulItem
    ) : LayoutItem() {
        override val id: Int = itemId
        override val content: Any = item
        override val viewType: ValueProvider = ListViewType.Default

        override fun toString(): String = "List(itemId=$itemId, item=${item})"

        enum class ListViewType(override val value: Int) : ValueProvider {
            /**
             * Taken from the shared counter when this enum first loads, so the actual number
             * depends on which view-type enums loaded before it; compare against the constant,
             * never a literal.
             */
            Default(IdGenerator.counter.getAndIncrement())
        }
    }

    data class TileItem(
        val itemId: Int,
        val item: StatefulItem,
    ) : LayoutItem() {
        override val id: Int = itemId
        override val content: Any = item
        override val viewType: ValueProvider = TileViewType.Default

        override fun toString(): String = "Tile(itemId=$itemId, item=${item})"

        enum class TileViewType(override val value: Int) : ValueProvider {
            Default(IdGenerator.counter.getAndIncrement())
        }
    }

    /**
     * Unlike the other rows, the caller picks viewType, and because it is a constructor property
     * it also counts toward equals and hashCode.
     */
    data class WeldaLinItem(
        val itemId: Int,
        val item: WeldaLinPayload,
        override val viewType: ValueProvider,
    ) : LayoutItem() {
        data class WeldaLinPayload(
            val statefulPodcast: StatefulItem.StatefulPodcast?,
            val noItemLink: ContentItem.Link?,
        ) {
            // -1 when there is no podcast
            val podcastId: Int = statefulPodcast?.item?.id ?: -1

            override fun toString(): String = "ListItem(statefulPodcast=$statefulPodcast, noItemLink=$noItemLink)"
        }

        /**
         * Default and Empty each take their own counter value, so the viewType passed in decides
         * which layout this row uses.
         */
        enum class WeldaLinViewType(override val value: Int) : ValueProvider {
            Default(IdGenerator.counter.getAndIncrement()),
            Empty(IdGenerator.counter.getAndIncrement()),
        }

        override val id: Int = itemId
        override val content: Any = item

        override fun toString(): String =
            "WeldaLin(itemId=$itemId, item=${item}, viewType=$viewType)"
    }

    data class BigTileItem(
        val itemId: Int,
        val item: StatefulItem,
    ) : LayoutItem() {

        override val id: Int = itemId
        override val content: Any = item
        override val viewType: ValueProvider = BigTileViewType.Default

        enum class BigTileViewType(override val value: Int) : ValueProvider {
            Default(IdGenerator.counter.getAndIncrement())
        }

        override fun toString(): String = "BigTile(itemId=$itemId, item=${item})"
    }

    data class LinkItem(
        val itemId: Int,
        val item: StatefulItem.StatefulLink,
    ) : LayoutItem() {

        override val id: Int = itemId
        override val content: Any = item
        override val viewType: ValueProvider = LinkViewType.Default

        enum class LinkViewType(override val value: Int) : ValueProvider {
            Default(IdGenerator.counter.getAndIncrement())
        }

        override fun toString(): String = "Link(itemId=$itemId, item=${item})"
    }

    data class CarouselItem(
        val itemId: Int,
        val items: List<StatefulItem>,
    ) : LayoutItem() {

        override val id: Int = itemId
        /**
         * Content is the list itself, so comparing content compares the lists element by element
         * under List.equals.
         */
        override val content: Any = items
        override val viewType: ValueProvider = CarouselViewType.Default

        enum class CarouselViewType(override val value: Int) : ValueProvider {
            Default(IdGenerator.counter.getAndIncrement())
        }

        override fun toString(): String = "Carousel(itemId=$itemId, items=${items})"
    }

    data class ComingSoonItem(
        val itemId: Int,
        val item: StatefulItem.StatefulLink,
    ) : LayoutItem() {

        override val id: Int = itemId
        override val content: Any = item
        override val viewType: ValueProvider = ComingSoonViewType.Default

        enum class ComingSoonViewType(override val value: Int) : ValueProvider {
            Default(IdGenerator.counter.getAndIncrement())
        }

        override fun toString(): String = "ComingSoonWidget(itemId=$itemId, item=${item})"
    }

    data class HeaderItem(
        val itemId: Int,
        val blockInfo: BlockInfo,
    ) : LayoutItem() {

        override val id: Int = itemId
        override val content: Any = blockInfo
        override val viewType: ValueProvider = HeaderViewType.Default
        /**
         * Fixed at construction from blockInfo, so a header over an empty block is disabled; it
         * stays out of equals, though blockInfo itself is compared.
         */
        val isEnabled: Boolean = !blockInfo.blockIsEmpty

        enum class HeaderViewType(override val value: Int) : ValueProvider {
            Default(IdGenerator.counter.getAndIncrement())
        }

        override fun toString(): String = "Header(itemId=$itemId, blockInfo=$blockInfo)"
    }

    data class TileCarouselItem(
        val itemId: Int,
        val items: List<StatefulItem>,
    ) : LayoutItem() {

        override val id: Int = itemId
        /**
         * As with CarouselItem, the whole list serves as content.
         */
        override val content: Any = items
        override val viewType: ValueProvider = TileCarouselViewType.Default

        enum class TileCarouselViewType(override val value: Int) : ValueProvider {
            Default(IdGenerator.counter.getAndIncrement())
        }

        override fun toString(): String = "TileCarousel(itemId=$itemId, items=${items})"
    }

    data class ListDetailItem(
        val itemId: Int,
        val item: StatefulItem,
    ) : LayoutItem() {

        override val id: Int = itemId
        override val content: Any = item
        override val viewType: ValueProvider = ListDetailViewType.Default

        enum class ListDetailViewType(override val value: Int) : ValueProvider {
            Default(IdGenerator.counter.getAndIncrement())
        }

        override fun toString(): String = "ListDetail(itemId=$itemId, item=${item})"
    }
}
