/*
 * Enumerates the layout styles a block can take. Each label repeats its constant's name exactly.
 */
package app.model

enum class LayoutStyle(
    val label: String
) {
    CAROUSEL("CAROUSEL"),
    TILES("TILES"),
    LINKS("LINKS"),
    LIST("LIST"),
    BIG_TILE("BIG_TILE"),
    TILE_CAROUSEL("TILE_CAROUSEL"),
    LIST_DETAIL("LIST_DETAIL"),
    SMALL_TILES("SMALL_TILES"),
    UNKNOWN("UNKNOWN")
}
