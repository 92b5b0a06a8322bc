/*
 * Pairs each analytics property with a fixed key string and a typed value; each subclass sets its
 * key through the base constructor and overrides the abstract value, so callers can read key and
 * value the same way from any EventProperty.
 */
package analytics

sealed class EventProperty(val key: String) {

    data class PositionProperty(override val value: Int) : EventProperty("position")
    data class MessageProperty(override val value: String) : EventProperty("error_message")
    data class PodcastTitleProperty(override val value: String?) : EventProperty("podcast")
    data class PublicationDateProperty(override val value: String?) : EventProperty("publication_date")
    data class EpisodeIdProperty(override val value: Int?) : EventProperty("episode")
    data class ScreenProperty(override val value: String?) : EventProperty("screen_name")
    data class EpisodeTitleProperty(override val value: String?) : EventProperty("episode_title")
    data class EnvironmentProperty(override val value: String?) : EventProperty("environment")
    data class SearchTermProperty(override val value: String?) : EventProperty("search_term")

    /**
     * Typed Any? so each subclass can narrow it; only PositionProperty and MessageProperty declare
     * non-null values.
     */
    abstract val value: Any?
}
