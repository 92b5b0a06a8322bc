/*
 * Login event tied to an optional screen; the getter always returns null for properties.
 */
package app.analytics.events

import analytics.EventProperty
import analytics.EventType
import analytics.Screen

internal data class Login(
    override val screen: Screen?,
) : AnalyticsEvent {
    override val type: EventType get() = EventType.LOGIN
    override val properties: List<EventProperty>? get() = null
}
