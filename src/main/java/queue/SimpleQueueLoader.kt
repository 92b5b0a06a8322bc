package queue

import app.feed.ContentItem
import app.playlist.EpisodeStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** An episode played on its own: the queue is emptied and nothing follows it. */
class SimpleQueueLoader(queueRepository: EpisodeStore) : QueueLoader(queueRepository) {
    override fun isLoading() = false

    override fun isQueueEnabled() = false

    override fun observeQueue(): Flow<QueueStatus> = queueRepository.getEpisodesStream().map { QueueStatus(it, false) }

    override suspend fun loadFeed(): List<ContentItem.Episode> {
        // The stored queue is emptied and no episodes are returned, so nothing follows this
        // episode.
        queueRepository.replaceEpisodesInQueue(emptyList())
        return emptyList()
    }

    override suspend fun peekQueueItems() = emptyList<ContentItem.Episode>()
}
