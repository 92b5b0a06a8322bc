package queue

import app.repository.PlaylistRepository
import app.repository.PodcastRepository
import app.repository.QueueRepository

class DefaultQueueFactory(
    private val queueRepo: QueueRepository,
    private val podcastRepo: PodcastRepository,
    private val playlistRepo: PlaylistRepository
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
        return Observer(queueRepo)
    }
}
