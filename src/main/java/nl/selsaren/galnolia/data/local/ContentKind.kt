/*
 * Enumerates content kinds, from podcasts and episodes to screens and playlists.
 */
package nl.selsaren.galnolia.data.local

enum class ContentKind(value: String) {
    PODCAST("PODCAST"),

    EPISODE("EPISODE"),

    SCREEN("SCREEN"),

    BLOCK("BLOCK"),

    PLAYLIST("PLAYLIST"),

    UNKNOWN("UNKNOWN")
}
