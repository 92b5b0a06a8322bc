/*
 * Enumerates layout styles, tiles or list, plus an UNKNOWN constant.
 */
package nl.selsaren.galnolia.data.local

enum class LayoutType(value: String) {
    TILES("TILES"),

    LIST("LIST"),

    UNKNOWN("UNKNOWN")
}
