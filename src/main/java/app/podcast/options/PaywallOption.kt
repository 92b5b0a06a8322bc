package app.podcast.options

/** An option that needs the episode's audio: on a pay-walled episode it leads to the paywall instead. */
interface PaywallOption
