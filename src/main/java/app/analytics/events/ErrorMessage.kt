/*
 * Carries an error message as its single property under the ERROR type; the screen may be null.
 */
package app.analytics.events

import analytics.EventProperty
import analytics.EventProperty.MessageProperty
import analytics.EventType
import analytics.Screen

internal data class ErrorMessage(
    override val screen: Screen?,
    private val message: String,
) : AnalyticsEvent {
    override val type = EventType.ERROR
    override val properties: List<EventProperty> get() = listOf(
        MessageProperty(message),
    )
}
