package queue

/**
 * Creates the different kinds of queue loaders.
 *
 * @see DefaultQueueFactory for the default implementation of this interface.
 */
interface QueueFactory {
    fun createQueueLoader(): SimpleQueueLoader
    fun createPagedQueue(channelId: Int, playlistId: Int): QueueProgression
    fun createPodcastQueue(podcastId: Int, findLatest: Boolean): PodcastQueue
    /**
     * Observer loaders only follow the queue; QueueLoader.load returns without loading for them.
     */
    fun createQueueObserver(): Observer
}
