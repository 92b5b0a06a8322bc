package podcast

import androidx.lifecycle.viewModelScope
import app.util.currentPlaybackState
import kotlinx.coroutines.launch

/**
 * Play or pause the podcast by toggling between starting playlist for all episodes or
 * pausing all episodes
 */
internal suspend fun PodcastSeriesViewModel.togglePlayAll() {
    val episodeId = podcastState.value?.episodeIds?.first()
    if (isRelevantPlaybackState(episodeId, player.currentPlaybackState) && player.isPlaying) {
        player.play()
    } else {
        val queue = queueRepository.loadQueue(podcastId, true)
        viewModelScope.launch {
            playbackStore.saveEpisodeState(null, queue)
        }
    }
}
