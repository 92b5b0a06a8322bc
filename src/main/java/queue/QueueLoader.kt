package queue

import app.data.local.Item
import app.repository.QueueRepository
import kotlinx.coroutines.flow.Flow

/**
 * Loads episodes into the user's queue and takes them out of it again.
 */
abstract class QueueLoader(val queueRepository: QueueRepository) {

    var needsReload = false

    abstract fun isLoading(): Boolean

    abstract fun isQueueEnabled(): Boolean

    abstract fun observeQueue(): Flow<QueueStatus>

    abstract suspend fun loadFeed(): List<Item.Episode>

    abstract suspend fun peekQueueItems(): List<Item.Episode>

    suspend fun load() {
        // An observer only follows the queue and never loads a feed into it.
        if (this is Observer) {
            return
        }
        val episodes = loadFeed()
        queueRepository.insertEpisodes(episodes)
    }

    suspend fun getAndRemoveFirstEpisodeFromQueue(): Item.Episode? {
        val nextEpisode = queueRepository.getNextEpisode()
        if (nextEpisode != null) {
            return nextEpisode
        }

        val episodes = peekQueueItems()
        queueRepository.saveEpisodes(episodes)
        return queueRepository.getNextEpisode()
    }

    suspend fun updateQueuePosition(episodeId: Int, reload: Boolean) {
        if (reload) {
            needsReload = true
        }
        queueRepository.removeEpisode(episodeId)
    }
}
