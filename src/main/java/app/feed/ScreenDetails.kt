/*
 * Pairs a Screen with the ordered list of FeedBlocks it shows.
 */
package app.feed

data class ScreenDetails(
    val screen: Screen,
    val blocks: List<FeedBlock>
)
