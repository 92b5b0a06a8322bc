/*
 * Reacts to each invalidation by asking the queue manager to reload episodes, unless its load
 * state already reports needsReload, in which case it only logs.
 */
package player

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import source.Invalidation

class InvalidationCollector(val queueManager: QueueManagerImp) : FlowCollector<Invalidation> {
    override suspend fun emit(value: Invalidation) {
        if (queueManager.loadState().needsReload) {
            Logger.log("Ignoring invalidation of loader because the queue is marked as modified")
        } else {
            Logger.log("Reloading episodes because loader got invalidated")
            queueManager.loadEpisodes()
        }
    }
}
