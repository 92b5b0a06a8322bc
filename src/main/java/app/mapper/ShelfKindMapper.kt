/*
 * Maps each FeedType to the FeedKind of the same name, one to one, with Unknown kept as Unknown.
 */
package app.mapper

import nl.selsaren.galnolia.data.local.FeedKind
import nl.selsaren.galnolia.data.response.common.FeedType

fun FeedType.toLocalShelfKind(): FeedKind {
    return when (this) {
        FeedType.Timeline -> FeedKind.Timeline
        FeedType.Starred -> FeedKind.Starred
        FeedType.Custom -> FeedKind.Custom
        FeedType.Unknown -> FeedKind.Unknown
    }
}
