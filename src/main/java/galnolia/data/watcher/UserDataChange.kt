package galnolia.data.watcher

/** A change of the user's own data (subscriptions, meta), after which what depends on it reloads. */
object UserDataChange
