/*
 * Maps each response-side layout value to the local section layout of the same name, one to one,
 * so adding a constant to the response enum forces a matching case here.
 */
package app.mapper

import nl.selsaren.galnolia.data.local.SectionLayout
import nl.selsaren.galnolia.data.response.common.LayoutType

fun LayoutType.toLocalLayout(): SectionLayout {
    return when (this) {
        LayoutType.CAROUSEL -> SectionLayout.CAROUSEL
        LayoutType.TILES -> SectionLayout.TILES
        LayoutType.LINKS -> SectionLayout.LINKS
        LayoutType.LIST -> SectionLayout.LIST
        LayoutType.BIG_TILE -> SectionLayout.BIG_TILE
        LayoutType.TILE_CAROUSEL -> SectionLayout.TILE_CAROUSEL
        LayoutType.LIST_DETAIL -> SectionLayout.LIST_DETAIL
        LayoutType.SMALL_TILES -> SectionLayout.SMALL_TILES
        // UNKNOWN maps to UNKNOWN, so an unrecognized layout stays marked as unknown locally.
        LayoutType.UNKNOWN -> SectionLayout.UNKNOWN
    }
}
