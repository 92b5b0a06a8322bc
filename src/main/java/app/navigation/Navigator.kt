package app.navigation

/** Takes the app to its screens on behalf of the view models and the player's queue. */
interface Navigator
