/*
 * Holds player state shared between player screens. The episode comes from the controller's
 * episodeFlow. UI state lives in mutableUiState, which is written by a PlayerEventListener that is
 * registered with the controller in init and removed in onCleared.
 */
package app.player

import analytics.Tracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.feed.ContentItem
import app.navigation.Navigator
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.ui.player.PlaybackState
import player.PlaybackController

class PlayerViewModel(
    val player: PlaybackController,
    val navigator: Navigator,
    val tracker: Tracker
) : ViewModel() {
    val episode: LiveData<ContentItem.Episode?> = player.episodeFlow.asLiveData()

    val mutableUiState =
        MutableLiveData(PlayerUiState())
    /**
     * uiState and controlsVisible emit only on real changes. The controls count as visible once
     * playbackState is anything but NONE.
     */
    val uiState: LiveData<PlayerUiState> = mutableUiState.distinctUntilChanged()

    val controlsVisible: LiveData<Boolean> = mutableUiState.map {
        it.playbackState != PlaybackState.NONE
    }.distinctUntilChanged()

    private val playerEventListener by lazy {
        PlayerEventListener(viewModel = this)
    }

    init {
        player.addObserver(playerEventListener)
    }

    override fun onCleared() {
        player.removeObserver(playerEventListener)
    }

    fun openCurrentEpisode() {
        // Returns without navigating when the state holds no value.
        val el = mutableUiState.value?.itemId
            ?: return

        navigator.openEpisode(el, QueueBehaviour.SHARED_LINK_EPISODE_QUEUE)
    }
}
