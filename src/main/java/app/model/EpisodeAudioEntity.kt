/*
 * Immutable pair of an audio URL and an integer duration for one episode.
 */
package app.model

data class EpisodeAudioEntity(
    @JvmField val url: String,
    @JvmField val duration: Int
)
