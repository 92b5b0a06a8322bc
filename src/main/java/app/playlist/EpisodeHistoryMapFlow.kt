/*
 * Cold flow that turns each upstream list of progress entities into a map keyed by episode id,
 * with the conversion done by EpisodeHistoryMapFlowCollector.
 */
package app.playlist

import app.feed.EpisodeProgress
import app.model.EpisodeProgressEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeHistoryMapFlow(
    private val upstream: Flow<List<EpisodeProgressEntity>>,
) : Flow<Map<Int, EpisodeProgress>> {
    override suspend fun collect(collector: FlowCollector<Map<Int, EpisodeProgress>>) {
        upstream.collect(EpisodeHistoryMapFlowCollector(collector))
    }
}
