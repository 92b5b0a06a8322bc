/*
 * Sends each TrackingEvent to the Adjust SDK by building an AdjustEvent from the enum's token,
 * after writing the event to the log.
 */
package app.tracking

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import logging.Logger

class AdjustEventTracker : EventTracker {
    override fun track(event: TrackingEvent) {
        Logger.log("AdjustTracker track: $event ")
        Adjust.trackEvent(AdjustEvent(event.token))
    }
}
