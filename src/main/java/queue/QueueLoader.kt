package queue

import app.data.local.Item
import app.playlist.EpisodeStore
import kotlinx.coroutines.flow.Flow

/**
 * Loads episodes into the user's queue and takes them out of it again.
 */
abstract class QueueLoader(val queueRepository: EpisodeStore) {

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
        queueRepository.addEpisodesToQueue(episodes)
    }

    suspend fun getAndRemoveFirstEpisodeFromQueue(): Item.Episode? {
        val nextEpisode = queueRepository.getAndRemoveFirstEpisodeFromQueue()
        if (nextEpisode != null) {
            return nextEpisode
        }

        val episodes = peekQueueItems()
        queueRepository.replaceEpisodesInQueue(episodes)
        return queueRepository.getAndRemoveFirstEpisodeFromQueue()
    }

    suspend fun updateQueuePosition(episodeId: Int, reload: Boolean) {
        if (reload) {
            needsReload = true
        }
        queueRepository.removeEpisodeFromQueue(episodeId)
    }
}
