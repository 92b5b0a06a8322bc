/*
 * Forwards each entity list downstream as EpisodeProgress values of the same order and size; an
 * empty list is forwarded empty.
 */
package app.playlist

import app.feed.EpisodeProgress
import app.model.EpisodeProgressEntity
import kotlinx.coroutines.flow.FlowCollector

class EpisodeHistoryFlowCollector(
    private val downstream: FlowCollector<List<EpisodeProgress>>,
) : FlowCollector<List<EpisodeProgressEntity>> {
    override suspend fun emit(value: List<EpisodeProgressEntity>) {
        downstream.emit(value.map { EpisodeProgress(it.episodeId, it.timeLeft) })
    }
}
