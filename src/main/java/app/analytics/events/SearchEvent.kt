/*
 * Records a search term under one of two event types.
 */
package app.analytics.events

import analytics.EventProperty
import analytics.EventProperty.SearchTermProperty
import analytics.EventType
import analytics.Screen

internal class SearchEvent(
    override val screen: Screen,
    private val searchTerm: String,
    private val isEmpty: Boolean = false
) : AnalyticsEvent {
    /**
     * type is fixed at construction: isEmpty defaults to false, giving SEARCH, while passing true
     * gives SEARCH_EMPTY with the same single term property.
     */
    override val type = if (isEmpty) EventType.SEARCH_EMPTY else EventType.SEARCH
    override val properties: List<EventProperty> get() = listOf(SearchTermProperty((searchTerm)))
}
