/*
 * Declares how a user is identified and how events and screens are recorded.
 */
package analytics

import app.analytics.events.AnalyticsEvent
import nl.selsaren.galnolia.data.local.User

interface Tracker {
    fun identify(user: User)
    fun track(event: AnalyticsEvent)
    fun trackScreen(screen: Screen)
}
