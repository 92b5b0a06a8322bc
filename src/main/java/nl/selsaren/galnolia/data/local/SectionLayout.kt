/*
 * Lists the fixed set of section layout kinds; each constant passes its own name as label.
 */
package nl.selsaren.galnolia.data.local

enum class SectionLayout(label: String) {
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
