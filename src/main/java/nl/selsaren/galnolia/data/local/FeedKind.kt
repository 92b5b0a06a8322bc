/*
 * Names the feed categories as plain constants carrying no extra values.
 */
package nl.selsaren.galnolia.data.local

enum class FeedKind {
    Timeline,

    Starred,

    Custom,

    Unknown,
}
