package queue

import app.feed.ContentItem
import app.playlist.EpisodeStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Follows the queue as it was left, for instance by the last run of the app: it loads nothing
 * into it and starts nothing.
 */
class Observer(queueRepository: EpisodeStore) : QueueLoader(queueRepository) {
    override fun isLoading() = false

    /**
     * The queue stays off: this only follows what is stored, and never loads or starts anything.
     */
    override fun isQueueEnabled() = false

    /**
     * Nothing is ever loaded here, so the loading flag is always false.
     */
    override fun observeQueue(): Flow<QueueStatus> = queueRepository.getEpisodesStream().map { QueueStatus(it, false) }

    override suspend fun loadFeed() = emptyList<ContentItem.Episode>()

    override suspend fun peekQueueItems() = emptyList<ContentItem.Episode>()
}
