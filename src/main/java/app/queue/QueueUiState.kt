/*
 * Holds the player's loaded episode and the queued episodes.
 */
package app.queue

import app.feed.StatefulItem

data class QueueUiState(
    val loadedEpisode: StatefulItem.StatefulEpisode? = null,
    val queuedEpisodes: List<StatefulItem.StatefulEpisode> = emptyList(),
)
