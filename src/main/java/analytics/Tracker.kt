package analytics

import app.analytics.events.AnalyticsEvent
import nl.selsaren.galnolia.data.local.User

interface Tracker {
    fun setUser(user: User)
    fun trackEvent(event: AnalyticsEvent)
    fun trackScreen(screen: Screen)
}
