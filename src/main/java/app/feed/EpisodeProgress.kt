/*
 * Tracks time left for one episode; durationSeconds stays null unless supplied.
 */
package app.feed

data class EpisodeProgress(val episodeId: Int, val timeLeft: Int, val durationSeconds: Int? = null)
