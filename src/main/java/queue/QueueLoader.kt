package queue

import app.feed.ContentItem
import app.playlist.EpisodeStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import source.EpisodeSource
import source.Invalidation

/**
 * Loads episodes into the user's queue and takes them out of it again.
 */
abstract class QueueLoader(val queueRepository: EpisodeStore) : EpisodeSource {

    /**
     * Only set, by updateQueuePosition; nothing in this class clears it.
     */
    var needsReload = false

    abstract fun isLoading(): Boolean

    abstract fun isQueueEnabled(): Boolean

    abstract fun observeQueue(): Flow<QueueStatus>

    abstract suspend fun loadFeed(): List<ContentItem.Episode>

    abstract suspend fun peekQueueItems(): List<ContentItem.Episode>

    // The loaded episodes stay as they are
    override fun invalidations(): Flow<Invalidation> = emptyFlow()

    suspend fun load() {
        // An observer only follows the queue and never loads a feed into it.
        if (this is Observer) {
            return
        }
        val episodes = loadFeed()
        queueRepository.addEpisodesToQueue(episodes)
    }

    suspend fun getAndRemoveFirstEpisodeFromQueue(): ContentItem.Episode? {
        val nextEpisode = queueRepository.getAndRemoveFirstEpisodeFromQueue()
        if (nextEpisode != null) {
            return nextEpisode
        }

        // The queue is empty: the peeked items replace it and the first is taken, which can still
        // be null if the peek is empty.
        val episodes = peekQueueItems()
        queueRepository.replaceEpisodesInQueue(episodes)
        return queueRepository.getAndRemoveFirstEpisodeFromQueue()
    }

    suspend fun updateQueuePosition(episodeId: Int, reload: Boolean) {
        if (reload) {
            needsReload = true
        }
        // The episode is removed whether or not a reload was requested.
        queueRepository.removeEpisodeFromQueue(episodeId)
    }
}
