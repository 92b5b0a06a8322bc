/*
 * Re-emits each invalidation from the given episode source's invalidations() flow into the
 * collector, suspending until that flow completes.
 */
package player

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import source.EpisodeSource
import source.Invalidation

// Forwards the invalidations of the latest episode source
class FlatMapLatestTransform : suspend (FlowCollector<Invalidation>, EpisodeSource) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Invalidation>, episodeSource: EpisodeSource) {
        collector.emitAll(episodeSource.invalidations())
    }
}
