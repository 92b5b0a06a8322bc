/*
 * Screen-view event whose properties are drawn from the screen itself.
 */
package app.analytics.events

import analytics.EventProperty
import analytics.EventProperty.ScreenProperty
import analytics.EventType
import analytics.Screen

internal data class ScreenViewEvent(
    override val screen: Screen,
) : AnalyticsEvent {
    override val type = EventType.SCREEN_VIEW
    /**
     * The screen's params come first, or nothing when params is null, followed by the screen name
     * as the last property.
     */
    override val properties: List<EventProperty> get() = (screen.params ?: emptyList()) + ScreenProperty(screen.screenName)
}
