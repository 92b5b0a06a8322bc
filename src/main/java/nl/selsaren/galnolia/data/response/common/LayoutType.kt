/*
 * Block layouts that Moshi's built-in enum adapter pairs with their @Json names, so "big_tile"
 * reads as BIG_TILE and "tile_carousel" as TILE_CAROUSEL.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class LayoutType {
    @Json(name = "carousel")
    CAROUSEL,

    @Json(name = "tiles")
    TILES,

    @Json(name = "links")
    LINKS,

    @Json(name = "list")
    LIST,

    @Json(name = "big_tile")
    BIG_TILE,

    @Json(name = "tile_carousel")
    TILE_CAROUSEL,

    @Json(name = "list_detail")
    LIST_DETAIL,

    @Json(name = "small_tiles")
    SMALL_TILES,

    UNKNOWN,
    ;

    companion object
}
