/*
 * Enumerates sort directions; Unknown is declared first, giving it ordinal zero.
 */
package nl.selsaren.galnolia.data.local

enum class SortOrder {
    Unknown,

    Ascending,

    Descending,
}
