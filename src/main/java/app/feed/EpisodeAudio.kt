/*
 * Pairs an audio URL with its playing length as a kotlin.time Duration.
 */
package app.feed

import kotlin.time.Duration

data class EpisodeAudio(val url: String, val duration: Duration)
