/*
 * Links an episode, by id, to the integer time remaining in it.
 */
package app.model

data class EpisodeProgressEntity(
    @JvmField val episodeId: Int,
    @JvmField val timeLeft: Int
)
