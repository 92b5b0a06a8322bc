/*
 * Loads every page of a podcast's episodes into one list and sorts it by publication date. The
 * queue is emptied first. While loading runs, the loading flag is set, so queue statuses built
 * from the stream report it.
 */
package queue

import app.feed.ContentItem
import app.playlist.EpisodeStore
import app.playlist.PodcastRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * All episodes of the podcast [podcastId] take the place of the queue, the latest first when
 * [findLatest], else the oldest; the queue starts playing as soon as it is loaded.
 */
class PodcastQueue(
    queueRepository: EpisodeStore,
    val podcastId: Int,
    private val podcastRepo: PodcastRepository,
    private val findLatest: Boolean
) : QueueLoader(queueRepository) {
    /**
     * Written in loadFeed and read when the stream's map builds a status, which may happen on
     * another thread.
     */
    @Volatile
    private var loading = false

    override fun isLoading() = loading

    override fun isQueueEnabled() = true

    override fun observeQueue(): Flow<QueueStatus> = queueRepository.getEpisodesStream().map { QueueStatus(it, loading) }

    override suspend fun loadFeed(): List<ContentItem.Episode> {
        loading = true
        try {
            // Cleared after loading is set, so a status built for this change already reports
            // loading.
            queueRepository.replaceEpisodesInQueue(emptyList())
            val episodes = mutableListOf<ContentItem.Episode>()
            var page = 1
            while (true) {
                val batch = podcastRepo.getPodcastWithEpisodes(podcastId, page, PAGE_SIZE).episodes
                episodes.addAll(batch)
                // A short batch ends the loop. For example, 250 episodes take pages 1, 2 and 3
                // (100, 100, 50); with exactly 200, an empty page 3 ends it.
                if (batch.size < PAGE_SIZE) break
                page++
            }
            return if (findLatest) episodes.sortedByDescending { it.datePublished } else episodes.sortedBy { it.datePublished }
        } finally {
            // Reset even when a page fails; the exception still reaches the caller.
            loading = false
        }
    }

    override suspend fun peekQueueItems() = emptyList<ContentItem.Episode>()

    private companion object {
        const val PAGE_SIZE = 100
    }
}
