/*
 * Sends analytics events and user properties to Firebase Analytics. Screen views are wrapped as
 * events and go through the same track path, where two shared properties (screen name and a fixed
 * environment) are merged with the event's own properties into one Bundle before logging. identify
 * records a subscription status derived from the user.
 */
package analytics

import analytics.EventProperty.EnvironmentProperty
import analytics.EventProperty.ScreenProperty
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ScreenViewEvent
import logging.Logger
import nl.selsaren.galnolia.data.local.User

class FirebaseTracker(private val firebaseAnalytics: FirebaseAnalytics) : Tracker {
    override fun trackScreen(screen: Screen) {
        track(
            ScreenViewEvent(
                screen = screen
            )
        )
    }

    override fun track(event: AnalyticsEvent) {
        // Base properties go first, so an event property with the same key is put later and
        // overwrites it in the Bundle; the screen value is null for events without a screen.
        val baseProperties = listOf<EventProperty>(
            ScreenProperty(event.screen?.screenName),
            EnvironmentProperty("production")
        )

        val params = bundleOf(
            *(baseProperties + event.properties.orEmpty()).map { prop -> prop.key to prop.value }.toTypedArray()
        )
        val eventName = event.type.eventName
        firebaseAnalytics.logEvent(eventName, params)

        Logger.log("FirebaseAnalyticsTracker track: ${event.type}  params: $params")
    }

    override fun identify(user: User) {
        // The status string depends only on paidProduct.
        val status = if (user.paidProduct) "abonnee" else "niet-abonnee"
        firebaseAnalytics.setUserProperty(
            "subscription_status",
            status
        )
    }
}
