/*
 * Tile or list styling, mapped by its @Json names; UNKNOWN has no JSON alias.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TileStyle {
    @Json(name = "tiles") TILES,
    @Json(name = "list") LIST,
    UNKNOWN,
    ;

    companion object
}
