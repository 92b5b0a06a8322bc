package analytics

sealed class Screen(val screenName: String) {
    object LoginScreen : Screen("login")
    object RegisterEmailScreen : Screen("register_email")
    object RegisterNameSurnameScreen : Screen("register_name_surname")
    object RegisterPasswordScreen : Screen("register_password")
    object RegisterConfirmationScreen : Screen("register_confirmation")
    object SplashScreen : Screen("splash")
    object ProfileScreen : Screen("profiel")
    object TrackingSource : Screen("playlist")
    object SearchScreen : Screen("zoeken")
    object DownloadScreen : Screen("download")
    object LandingScreen : Screen("landing_screen")
    object PaywallScreen : Screen("paywall")

    data class Player(override val params: List<EventProperty>? = null) : Screen("player")

    data class Custom(val customName: String) : Screen(customName)

    data class Podcast(override val params: List<EventProperty>? = null) : Screen("podcast")

    object EpisodeOptionsScreen : Screen("episode_options")

    object PodcastOptionsScreen : Screen("podcast_options")

    object PodcastDetailsScreen : Screen("podcast_details")

    open val params: List<EventProperty>? get() = null
}
