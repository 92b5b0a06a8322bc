/*
 * Maps each TileStyle to the same-named value of the local LayoutType, imported under an alias,
 * with UNKNOWN kept as UNKNOWN.
 */
package app.mapper

import nl.selsaren.galnolia.data.local.LayoutType as LegacyLayoutTypeMode
import nl.selsaren.galnolia.data.response.common.TileStyle

fun TileStyle.toLocalTileMode(): LegacyLayoutTypeMode {
    return when (this) {
        TileStyle.TILES -> LegacyLayoutTypeMode.TILES
        TileStyle.LIST -> LegacyLayoutTypeMode.LIST
        TileStyle.UNKNOWN -> LegacyLayoutTypeMode.UNKNOWN
    }
}
