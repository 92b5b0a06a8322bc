package podcast

import kotlinx.coroutines.flow.first

/**
 * Play or pause the podcast by toggling between starting playlist for all episodes or
 * pausing all episodes
 */
internal suspend fun PodcastSeriesViewModel.togglePlayAll() {
    val episodeId = podcastStateful.value?.episodeIds?.firstOrNull()
    // If the current item came from this podcast, only play or pause toggles. Otherwise a fresh
    // queue for the podcast is built.
    if (isQueuedFromPodcast(episodeId, player.progressFlow.first().currentId)) {
        if (player.isPlaying()) player.pause() else player.play()
    } else {
        val queue = queueLoaderFactory.createPodcastQueue(podcastId, true)
        queueManager.saveEpisodeState(null, queue)
    }
}
