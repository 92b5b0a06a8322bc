/*
 * Implements QueueFactory by building each kind of queue over the same injected episode store,
 * adding the podcast or playlist repository where that kind needs it. Every call constructs a new
 * instance, so callers never share a loader.
 */
package queue

import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.EpisodeStore

class DefaultQueueFactory(
    private val queueRepo: EpisodeStore,
    private val podcastRepo: PodcastRepository,
    private val playlistRepo: PlaylistApi
) : QueueFactory {
    override fun createQueueLoader(): SimpleQueueLoader {
        return SimpleQueueLoader(queueRepo)
    }

    override fun createPagedQueue(channelId: Int, playlistId: Int): QueueProgression {
        return QueueProgression(queueRepo, channelId, playlistId, playlistRepo)
    }

    override fun createPodcastQueue(podcastId: Int, findLatest: Boolean): PodcastQueue {
        return PodcastQueue(queueRepo, podcastId, podcastRepo, findLatest)
    }

    override fun createQueueObserver(): Observer {
        // The observer only gets the episode store; QueueLoader.load returns early for it.
        return Observer(queueRepo)
    }
}
