package app.analytics.events

import analytics.EventProperty
import analytics.EventType
import analytics.Screen

internal interface AnalyticsEvent {
    val type: EventType
    val properties: List<EventProperty>?
    val screen: Screen?
}
