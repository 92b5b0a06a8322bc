/*
 * Two-state marker, Idle or Busy; each is a singleton object, compared by identity.
 */
package app.feed

sealed class Destination {
    object Idle : Destination()
    object Busy : Destination()
}
