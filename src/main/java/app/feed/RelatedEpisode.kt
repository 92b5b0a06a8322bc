/*
 * Short episode summary: id, title, audio data and an optional image URL.
 */
package app.feed

data class RelatedEpisode(val id: Int, val title: String, val audio: EpisodeAudio, val imageUrl: String?)
