/*
 * Counterpart of FollowPodcastEvent under PODCAST_UNFOLLOW, with the same nullable episode fields
 * and a screen that may be null.
 */
package app.analytics.events

import analytics.EventProperty
import analytics.EventProperty.EpisodeIdProperty
import analytics.EventProperty.EpisodeTitleProperty
import analytics.EventProperty.PodcastTitleProperty
import analytics.EventProperty.PublicationDateProperty
import analytics.EventType
import analytics.Screen

internal data class UnfollowPodcastEvent(
    override val screen: Screen?,
    private val podcastTitle: String,
    private val episodeId: Int?,
    private val episodeTitle: String?,
    private val publicationDate: String?,
) : AnalyticsEvent {
    override val type = EventType.PODCAST_UNFOLLOW
    /**
     * Same order as the follow event; null episode values are wrapped rather than dropped, so the
     * list always holds four entries and is rebuilt on every read.
     */
    override val properties: List<EventProperty> get() = listOf(
        PodcastTitleProperty(podcastTitle),
        EpisodeIdProperty(episodeId),
        EpisodeTitleProperty(episodeTitle),
        PublicationDateProperty(publicationDate),
    )
}
