/*
 * Cold flow that gives the progress of one episode: each upstream entity list becomes one nullable
 * EpisodeProgress tagged with the stored episodeId.
 */
package app.playlist

import app.feed.EpisodeProgress
import app.model.EpisodeProgressEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeProgressFlow(
    private val upstream: Flow<List<EpisodeProgressEntity>>,
    private val episodeId: Int,
) : Flow<EpisodeProgress?> {
    override suspend fun collect(collector: FlowCollector<EpisodeProgress?>) {
        upstream.collect(EpisodeProgressFlowCollector(collector, episodeId))
    }
}
