package queue

import app.feed.ContentItem
import app.playlist.EpisodeStore
import app.playlist.PlaylistApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The queue of the playlist [id] played from its episode [episodeId]: the playlist's episodes after
 * that one, in the playlist's order, take the place of the queue.
 */
class QueueProgression(
    queueRepository: EpisodeStore,
    val id: Int,
    private val episodeId: Int,
    private val playlistRepo: PlaylistApi
) : QueueLoader(queueRepository) {
    override fun isLoading() = false

    override fun isQueueEnabled() = false

    /**
     * Never loading, so every emitted status has isLoading false.
     */
    override fun observeQueue(): Flow<QueueStatus> = queueRepository.getEpisodesStream().map { QueueStatus(it, false) }

    override suspend fun loadFeed(): List<ContentItem.Episode> {
        // The stored queue is emptied first, so the playlist's episodes after [episodeId] are
        // returned to take its place instead of adding to it.
        queueRepository.replaceEpisodesInQueue(emptyList())
        return playlistRepo.getEpisodesAfterCurrent(episodeId, id)
    }

    override suspend fun peekQueueItems() = emptyList<ContentItem.Episode>()
}
