/*
 * Fixed app-open event, always reported against the splash screen and carrying no properties.
 */
package app.analytics.events

import analytics.EventProperty
import analytics.EventType
import analytics.Screen

internal object AppOpenEvent : AnalyticsEvent {
    override val type: EventType get() = EventType.APP_OPEN
    override val screen: Screen get() = Screen.Splash
    override val properties: List<EventProperty>? get() = null
}
