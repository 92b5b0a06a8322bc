/*
 * Declares a single operation for sending a TrackingEvent to an analytics back end;
 * AdjustEventTracker implements it with the Adjust SDK.
 */
package app.tracking

interface EventTracker {
    fun track(event: TrackingEvent)
}
