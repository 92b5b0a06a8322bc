/*
 * Records a click on a search result, capturing the search term, the clicked item's position and
 * whatever podcast or episode details are known.
 */
package app.analytics.events

import analytics.EventProperty
import analytics.EventProperty.EpisodeIdProperty
import analytics.EventProperty.EpisodeTitleProperty
import analytics.EventProperty.PodcastTitleProperty
import analytics.EventProperty.PositionProperty
import analytics.EventProperty.PublicationDateProperty
import analytics.EventProperty.SearchTermProperty
import analytics.EventType
import analytics.Screen

/**
 * A plain class rather than a data class, so two instances with equal fields are not equal to each
 * other.
 */
internal class SearchClickEvent(
    override val screen: Screen,
    private val searchTerm: String?,
    private val position: Int,
    private val podcastTitle: String?,
    private val episodeId: Int?,
    private val episodeTitle: String?,
    private val publicationDate: String?,
) : AnalyticsEvent {
    override val type = EventType.SEARCH_CLICK
    /**
     * Always six properties in this order; every field except position may be null and is wrapped
     * as it is rather than dropped.
     */
    override val properties: List<EventProperty> get() = listOf(
        SearchTermProperty(searchTerm),
        PositionProperty(position),
        PodcastTitleProperty(podcastTitle),
        EpisodeIdProperty(episodeId),
        EpisodeTitleProperty(episodeTitle),
        PublicationDateProperty(publicationDate),
    )
}
