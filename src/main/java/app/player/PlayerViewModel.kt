package app.player

import analytics.Tracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.feed.Playable
import ef.Navigator
import kotlinx.coroutines.flow.asStateFlow
import nl.selsaren.galnolia.ui.episode.QueueMode
import nl.selsaren.galnolia.ui.player.PlaybackState
import player.PlaybackController

class PlayerViewModel(
    val player: PlaybackController,
    val navigator: Navigator,
    val tracker: Tracker
) : ViewModel() {
    val episode: LiveData<Playable.Episode> = player.currentEpisode.asStateFlow().asLiveData()

    val mutableUiState =
        MutableLiveData(PlayerUIState())
    val uiState: LiveData<PlayerUIState> = mutableUiState.distinctUntilChanged()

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
        val el = mutableUiState.value?.itemId
            ?: return

        navigator.openEpisode(el, QueueMode.KeepCurrent)
    }
}
