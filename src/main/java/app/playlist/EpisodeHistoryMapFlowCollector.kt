/*
 * Converts each emitted entity list into an id-to-progress map before forwarding it downstream.
 */
package app.playlist

import app.feed.EpisodeProgress
import app.model.EpisodeProgressEntity
import kotlinx.coroutines.flow.FlowCollector

class EpisodeHistoryMapFlowCollector(
    private val downstream: FlowCollector<Map<Int, EpisodeProgress>>,
) : FlowCollector<List<EpisodeProgressEntity>> {
    override suspend fun emit(value: List<EpisodeProgressEntity>) {
        // associate keeps the last entity for a repeated id, so ids [3, 3] with timeLeft 10 then 4
        // give {3 -> 4}.
        downstream.emit(value.associate { it.episodeId to EpisodeProgress(it.episodeId, it.timeLeft) })
    }
}
