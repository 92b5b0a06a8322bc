/*
 * Holds the dialog's state in a StateFlow exposed as LiveData. In edit mode it first loads the
 * current title, and it checks each typed name to see whether it is taken. save() creates or
 * renames the playlist through PlaylistApi and then fires the one-shot saved event.
 */
package app.playlist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.OneShotEvent
import app.playlist.PlaylistApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Names a new playlist or renames one ([mode]); a name that another playlist has can't be saved. */
class PlaylistEditViewModel(
    private val mode: PlaylistMode,
    private val playlistRepo: PlaylistApi,
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(PlaylistEditUiState(mode, "", "", false, false))
    val uiState: LiveData<PlaylistEditUiState> = mutableUiState.asLiveData()

    private val mutableSaved = MutableLiveData<OneShotEvent<Unit>>()
    val saved: LiveData<OneShotEvent<Unit>> = mutableSaved

    /**
     * The pending name check; each new name cancels it, so an older, slower answer can't overwrite
     * the newest name.
     */
    private var nameLookup: Job? = null

    init {
        if (mode is PlaylistMode.EditMode) {
            viewModelScope.launch {
                // A playlist that can't be found gives an empty current name.
                val title = playlistRepo.getPlaylist(mode.playlistId)?.title.orEmpty()
                mutableUiState.update { it.copy(currentName = title) }
            }
        }
    }

    /** The current name has been put in the name field, once. */
    fun currentNameShown() = mutableUiState.update { it.copy(hasSeenCurrentName = true) }

    fun onNameChanged(name: String) {
        nameLookup?.cancel()
        nameLookup = viewModelScope.launch {
            val taken = playlistRepo.isPlaylistNameTaken(name)
            // newName and nameExists change together, and only once the check returns.
            mutableUiState.update { it.copy(newName = name, nameExists = taken) }
        }
    }

    fun save() {
        val state = mutableUiState.value
        // canSave comes from the current state; when it is false, the call does nothing.
        if (!state.canSave) return
        viewModelScope.launch {
            when (mode) {
                PlaylistMode.CreateMode -> playlistRepo.createPlaylist(state.newName)
                is PlaylistMode.EditMode -> playlistRepo.renamePlaylist(mode.playlistId, state.newName)
            }
            // Reached only if the repository call returned without throwing.
            mutableSaved.value = OneShotEvent(Unit)
        }
    }
}
