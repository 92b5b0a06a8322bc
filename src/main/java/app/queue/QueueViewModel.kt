/*
 * Builds the queue screen state from three flows and passes user actions to the PlaybackStore.
 * First, each queued episode is paired with its remaining time. That list is combined with the
 * player's current episode, and the result is combined with playback progress to set the loaded
 * episode's play or pause flag. Each action launches its store call in viewModelScope.
 */
package app.queue

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.feed.ContentItem
import app.feed.StatefulItem
import app.playlist.EpisodeStore
import app.playlist.UserRepository
import audio.mapping.toEpisodeItem
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nl.selsaren.galnolia.ui.player.PlaybackState
import player.PlaybackController
import player.PlaybackStore

class QueueViewModel(
    queueRepo: EpisodeStore,
    userRepo: UserRepository,
    player: PlaybackController,
    private val queueManager: PlaybackStore,
) : ViewModel() {

    val uiState: LiveData<QueueUiState>

    init {
        val queueedEpisodesState =
            queueRepo.getEpisodesStream().map { episodes ->
                val itemMap = userRepo.getItemMapFlow().first()
                episodes.map { value ->
                    StatefulItem.StatefulEpisode(
                        item = value,
                        timeLeft = itemMap[value.id]?.timeLeft
                    )
                }
            }

        val episodeState = combine(
            queueedEpisodesState,
            player.episodeFlow,
        ) { queuedEpisode, playingEpisode ->
            QueueUiState(
                loadedEpisode = playingEpisode?.toEpisodeItem(),
                queuedEpisodes = queuedEpisode,
            )
        }


        val dynamicParts = combine(
            episodeState,
            player.progressFlow,
        ) { episodeState, progressState ->

            episodeState.copy(
                loadedEpisode = episodeState.loadedEpisode?.copy(
                    playbackState = when {
                        // The result is PLAYING only when the progress refers to this same episode
                        // and reports PLAYING. For example, loaded id 5 with progress for id 7
                        // yields PAUSED.
                        episodeState.loadedEpisode.itemId == progressState.currentId -> {
                            if (progressState.playbackState == PlaybackState.PLAYING) PlaybackState.PLAYING else PlaybackState.PAUSED
                        }

                        else -> PlaybackState.PAUSED
                    }
                ),
            )
        }

        // asLiveData collects the combined flow only while the LiveData is observed.
        uiState = dynamicParts.asLiveData()
    }

    fun onClearQueue() {
        viewModelScope.launch { queueManager.resetState() }
    }

    fun onRemoveEpisodeFromQueue(episodeId: Int) {
        viewModelScope.launch { queueManager.selectEpisode(episodeId) }
    }

    fun onEpisodeClicked(episode: ContentItem.Episode) {
        viewModelScope.launch { queueManager.saveEpisode(episode) }
    }

    fun onUpdateQueueOrder(order: MutableList<Int>) {
        viewModelScope.launch { queueManager.updateQueue(order) }
    }
}
