/*
 * Enumerates list filters; Unknown is declared first and so has ordinal zero.
 */
package nl.selsaren.galnolia.data.local

enum class ListFilter {
    Unknown,

    None,
    Starred,
    New,
    Unplayed,
    Played
}
