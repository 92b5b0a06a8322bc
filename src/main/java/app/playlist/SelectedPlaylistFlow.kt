package app.playlist

import app.feed.PlaylistWithEpisodes
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Switches to the playlist with episodes for each newly selected playlist id.
 */
class SelectedPlaylistFlow(
    private val repository: PlaylistRepositoryImp,
) : suspend (FlowCollector<PlaylistWithEpisodes?>, Int) -> Unit {

    /**
     * emitAll returns only once the observed playlist flow completes or this call is cancelled.
     */
    override suspend fun invoke(collector: FlowCollector<PlaylistWithEpisodes?>, playlistId: Int) {
        collector.emitAll(repository.observePlaylist(playlistId))
    }
}
