/*
 * Cold flow that turns each upstream list of progress entities into a list of EpisodeProgress
 * values, with the conversion done by EpisodeHistoryFlowCollector.
 */
package app.playlist

import app.feed.EpisodeProgress
import app.model.EpisodeProgressEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeHistoryFlow(
    private val upstream: Flow<List<EpisodeProgressEntity>>,
) : Flow<List<EpisodeProgress>> {
    override suspend fun collect(collector: FlowCollector<List<EpisodeProgress>>) {
        upstream.collect(EpisodeHistoryFlowCollector(collector))
    }
}
