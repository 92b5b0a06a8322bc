/*
 * Records sharing a podcast, optionally with one episode's details attached.
 */
package app.analytics.events

import analytics.EventProperty
import analytics.EventProperty.EpisodeIdProperty
import analytics.EventProperty.EpisodeTitleProperty
import analytics.EventProperty.PodcastTitleProperty
import analytics.EventProperty.PublicationDateProperty
import analytics.EventType
import analytics.Screen

/**
 * Episode fields default to null, so a podcast-only share needs just a screen and a title; the
 * property list still holds four entries, with null values wrapped.
 */
internal class SharePodcastEvent(
    override val screen: Screen,
    private val podcastTitle: String,
    private val episodeId: Int? = null,
    private val episodeTitle: String? = null,
    private val publicationDate: String? = null,
) : AnalyticsEvent {
    override val type = EventType.SHARE
    override val properties: List<EventProperty> get() = listOf(
        PodcastTitleProperty(podcastTitle),
        EpisodeIdProperty(episodeId),
        EpisodeTitleProperty(episodeTitle),
        PublicationDateProperty(publicationDate),
    )
}
