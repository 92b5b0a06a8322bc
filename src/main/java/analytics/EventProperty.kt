package analytics

sealed class EventProperty(val key: String) {

    data class Position(override val value: Int) : EventProperty("position")
    data class ErrorMessage(override val value: String) : EventProperty("error_message")
    data class Podcast(override val value: String?) : EventProperty("podcast")
    data class PublicationDate(override val value: String?) : EventProperty("publication_date")
    data class Episode(override val value: Int?) : EventProperty("episode")
    data class Screen(override val value: String?) : EventProperty("screen_name")
    data class EpisodeTitle(override val value: String?) : EventProperty("episode_title")
    data class Environment(override val value: String?) : EventProperty("environment")
    data class SearchTerm(override val value: String) : EventProperty("search_term")

    abstract val value: Any?
}
