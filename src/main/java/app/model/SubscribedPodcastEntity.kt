/*
 * Records a subscription by holding only the subscribed podcast's id.
 */
package app.model

data class SubscribedPodcastEntity(
    val podcastId: Int
)
