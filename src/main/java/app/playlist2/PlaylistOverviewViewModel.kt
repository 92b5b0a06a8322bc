/*
 * Combines the stored playlists with the selected one into rows for the overview. A refresh
 * becomes a one-shot success or error event, and options and adding are passed on to the
 * navigator.
 */
package app.playlist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.OneShotEvent
import app.core.Resource
import app.core.ResourceStatus
import app.feed.PlaylistItem
import app.navigation.Navigator
import app.playlist.PlaylistApi
import audio.mapping.unwrapResult
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** All playlists of the user, the selected one marked: selecting, refreshing, adding and the options of each. */
class PlaylistOverviewViewModel(
    private val playlistRepo: PlaylistApi,
    val navigator: Navigator,
) : ViewModel() {

    /**
     * Recomputed whenever either flow emits; with no selected playlist, selected is null and no
     * row is marked.
     */
    val playlists: LiveData<List<PlaylistItem>> = combine(
        playlistRepo.observeAllPlaylists(),
        playlistRepo.observeSelectedPlaylist()
    ) { playlists, selected ->
        playlists.map { PlaylistItem(it, selected = it.id == selected?.playlist?.id) }
    }.asLiveData()

    private val mutableEvents = MutableLiveData<OneShotEvent<Resource<Unit>>>()
    val events: LiveData<OneShotEvent<Resource<Unit>>> = mutableEvents

    fun refreshPlaylists() {
        viewModelScope.launch {
            mutableEvents.value = OneShotEvent(
                try {
                    playlistRepo.refreshPlaylists().unwrapResult()
                    Resource(ResourceStatus.SUCCESS, Unit)
                } catch (e: Exception) {
                    Resource(ResourceStatus.ERROR, error = e)
                }
            )
        }
    }

    fun selectPlaylist(item: PlaylistItem) {
        // The marked row follows from observeSelectedPlaylist in playlists, not from this call.
        viewModelScope.launch { playlistRepo.setPlaylistSelectedAndRefreshEpisodes(item.id) }
    }

    fun showPlaylistOptions(item: PlaylistItem) = navigator.showPlaylistOptions(item.id)

    fun addPlaylist() = navigator.showCreatePlaylist()
}
