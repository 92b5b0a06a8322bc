/*
 * Common contract every event implements: a type, optional properties and optional screen.
 */
package app.analytics.events

import analytics.EventProperty
import analytics.EventType
import analytics.Screen

interface AnalyticsEvent {
    val type: EventType
    val properties: List<EventProperty>?
    val screen: Screen?
}
