/*
 * Names the app events that can be tracked, each paired with the token string that
 * AdjustEventTracker passes to Adjust.
 */
package app.tracking

enum class TrackingEvent(val token: String) {
    AppOpen("1z72jz"),
    RegistrationComplete("l5ztfb"),
    LoginComplete("63l23e"),
    FirstListen("i37d7y"),
    PaywallHit("tbiq40")
}
