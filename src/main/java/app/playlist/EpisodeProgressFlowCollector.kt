/*
 * Reduces each emitted entity list to at most one EpisodeProgress for the configured episode.
 */
package app.playlist

import app.feed.EpisodeProgress
import app.model.EpisodeProgressEntity
import kotlinx.coroutines.flow.FlowCollector

class EpisodeProgressFlowCollector(
    private val downstream: FlowCollector<EpisodeProgress?>,
    private val episodeId: Int,
) : FlowCollector<List<EpisodeProgressEntity>> {
    override suspend fun emit(value: List<EpisodeProgressEntity>) {
        // Only the first entity is read and its own episodeId is ignored; an empty list emits
        // null.
        downstream.emit(value.firstOrNull()?.let { EpisodeProgress(episodeId, it.timeLeft) })
    }
}
