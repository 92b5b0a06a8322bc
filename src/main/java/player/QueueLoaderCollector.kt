/*
 * Reacts to each queue loader the manager publishes: it always loads episodes first, then starts
 * the next allowed episode only if the new loader has queueing enabled.
 */
package player

import logging.Logger
import kotlinx.coroutines.flow.FlowCollector
import queue.QueueLoader

class QueueLoaderCollector(private val manager: QueueManagerImp) : FlowCollector<QueueLoader> {
    override suspend fun emit(value: QueueLoader) {
        Logger.log("New queue loader set")
        manager.loadEpisodes()
        if (!value.isQueueEnabled()) {
            return
        }
        val episode = manager.getNextEpisode(null)
        if (episode != null) {
            manager.player.playEpisode(episode, true)
        }
    }

}
