/*
 * Names the screens reported to the tracker: fixed screens are singleton objects, Player and
 * Podcast are data classes that can carry event properties, and Custom takes its screen name at
 * runtime.
 */
package analytics

sealed class Screen(val screenName: String) {
    object Login : Screen("login")
    object RegisterEmail : Screen("register_email")
    object RegisterName : Screen("register_name_surname")
    object RegisterPassword : Screen("register_password")
    object RegisterConfirmation : Screen("register_confirmation")
    object Splash : Screen("splash")
    object UserProfile : Screen("profiel")
    object Playlist : Screen("playlist")
    object SEARCH : Screen("zoeken")
    object DownloadScreen : Screen("download")
    object Registration : Screen("landing_screen")
    object PaywallScreen : Screen("paywall")

    data class Player(override val params: List<EventProperty>? = null) : Screen("player")

    /**
     * customName goes straight through as screenName, so two Custom instances with the same name
     * are equal and report the same screen.
     */
    data class Custom(val customName: String) : Screen(customName)

    data class Podcast(override val params: List<EventProperty>? = null) : Screen("podcast")

    object EpisodeOptionsScreen : Screen("episode_options")

    object PodcastOptionsScreen : Screen("podcast_options")

    object PodcastDetailsScreen : Screen("podcast_details")

    /**
     * Returns null unless overridden; only Player and Podcast override it, and their params also
     * default to null.
     */
    open val params: List<EventProperty>? get() = null
}
