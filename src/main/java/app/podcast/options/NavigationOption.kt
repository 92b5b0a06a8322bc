package app.podcast.options

/** An option that leads to another screen rather than changing a setting. */
interface NavigationOption
