/*
 * Places an episode, by id, at an integer position in a queue.
 */
package app.model

data class QueueEntity(
    val position: Int,
    val episodeId: Int
)
