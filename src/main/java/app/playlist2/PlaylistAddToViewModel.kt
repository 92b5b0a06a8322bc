/*
 * Backs a screen for adding either one episode or a whole podcast's episodes to playlists. Three
 * state flows hold the load status, the playlists keyed by id, and the episode or podcast being
 * added, and they are combined into one LiveData UI state. A collector started at construction
 * calls refresh, which picks episode or podcast loading from addMode. Add and remove calls go
 * straight to the playlist API, while putItem patches one playlist entry in local state.
 */
package app.playlist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.ResourceStatus
import app.feed.ContentItem
import app.feed.PlaylistItem
import app.feed.PodcastWithEpisodes
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import audio.mapping.unwrapResult
import app.navigation.Navigator
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PlaylistAddToViewModel(
    internal val addMode: PlaylistTarget,
    private val playlistRepo: PlaylistApi,
    private val podcastRepo: PodcastRepository,
    private val navigator: Navigator
) : ViewModel() {

    val playlistState = MutableStateFlow<ContentItem?>(null)

    val loadState = MutableStateFlow(ResourceStatus.LOADING)
    /**
     * Keyed by playlist id so that putItem can replace a single entry. If associateBy meets
     * duplicate ids, the last one wins.
     */
    internal val playlistsState = MutableStateFlow<Map<Int, PlaylistItem>>(mapOf())

    private var refreshJob: Job? = null

    /**
     * Every source flow starts with a value, so combine emits at once. A change to any one of the
     * three flows rebuilds the whole UI state.
     */
    val uiState: LiveData<PlaylistAddToUIState> = combine(
        loadState,
        playlistsState,
        playlistState
    ) { loadState, playlists, playlist ->
        PlaylistAddToUIState(
            loadState,
            playlists.values.toList(),
            playlist,
        )
    }.asLiveData()

    init {
        // Reload whenever the number of playlists changes
        viewModelScope.launch {
            // Only a change in playlist count triggers a reload, with the first emission giving
            // the initial load. Renaming a playlist or changing its episodes without changing the
            // count does not reload.
            playlistRepo.observeAllPlaylists()
                .map { it.size }
                .distinctUntilChanged()
                .collect {
                    refresh()
                }
        }
    }

    fun refresh() {
        // A refresh requested while a load is still active is dropped, not queued. This stops two
        // loads from writing the state flows at the same time.
        if (refreshJob == null || !refreshJob!!.isActive) {
            refreshJob = viewModelScope.launch {
                when (val target = addMode) {
                    is PlaylistTarget.Episode -> loadPodcast(target.episodeId)
                    is PlaylistTarget.Podcast -> loadPodcastEpisodes(target.podcastId)
                }
            }
        }
    }

    internal suspend fun addToPlaylist(playlistId: Int, episodeId: Int) {
        playlistRepo.addEpisodeToPlaylist(playlistId, episodeId).unwrapResult()
    }

    internal suspend fun removeFromPlaylist(playlistId: Int, episodeId: Int) {
        playlistRepo.removeEpisodeFromPlaylist(playlistId, episodeId).unwrapResult()
    }
    private suspend fun loadPodcast(episodeId: Int) {
        loadState.value = ResourceStatus.LOADING

        try {
            val episode = podcastRepo
                .getEpisode(episodeId)
                .first() as ContentItem.Episode

            playlistState.value = episode

            //Update playlists
            val playlists = playlistRepo.getAllPlaylistWithEpisodeIds()

            playlistsState.value = playlists.map {
                // A playlist whose episodeIds is null counts as not containing the episode.
                val isAdded = it.episodeIds?.contains(episodeId) == true

                PlaylistItem(
                    playlist = it,
                    episodeAdded = isAdded
                )
            }.associateBy { it.id }

            loadState.value = ResourceStatus.SUCCESS
        }catch (e: Exception)
        {
            // Any failure sets ERROR, but a playlistState value set before the failure is kept.
            loadState.value = ResourceStatus.ERROR
        }

    }
    private suspend fun loadPodcastEpisodes(podcastId: Int) {
        loadState.value = ResourceStatus.LOADING
        try {
            // Only the first page of up to 100 episodes is loaded, so larger podcasts are judged
            // on those episodes alone.
            val podcastWithEpisodes = podcastRepo.getPodcastWithEpisodes(podcastId, page = 1, size = 100) as PodcastWithEpisodes

            val episodeIds = podcastWithEpisodes.episodes.map { it.id }

            playlistState.value = podcastWithEpisodes.podcast

            //Update playlists
            val playlists = playlistRepo.getAllPlaylistWithEpisodeIds()

            playlistsState.value = playlists.map {
                // Marked added only if the playlist holds every loaded episode. For example,
                // episodes [1,2,3] against playlist [1,2] gives false. An empty episode list gives
                // true for any non-null set.
                val isAdded = it.episodeIds?.containsAll(episodeIds) == true

                PlaylistItem(
                    playlist = it,
                    episodeAdded = isAdded
                )
            }.associateBy { it.id }

            loadState.value = ResourceStatus.SUCCESS
        }catch (e: Exception)
        {
            loadState.value = ResourceStatus.ERROR
        }

    }

    internal suspend fun checkPlaylist(playlistId: Int, itemId: Int) {
        // Adds the podcast itself rather than a single episode.
        playlistRepo.addPodcastToPlaylist(playlistId, itemId).unwrapResult()

    }

    internal suspend fun updateItem(playlistId: Int, itemId: Int) {
        // Removes the podcast from the playlist.
        playlistRepo.removePodcastFromPlaylist(playlistId, itemId).unwrapResult()
    }

    /**
     * Updates playlist item in [playlistsState] that matches [id] with [item].
     */
    internal fun putItem(id: Int, item: PlaylistItem) {
        // A new map is built so the StateFlow sees a value that is not equal to the old one.
        // Putting into the same map in place and reassigning it would emit nothing.
        playlistsState.value = playlistsState.value.toMutableMap().apply {
            put(id, item)
        }
    }

}
