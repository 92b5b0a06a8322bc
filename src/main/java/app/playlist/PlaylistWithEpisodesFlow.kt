package app.playlist

import app.feed.Playlist
import app.feed.PlaylistWithEpisodes2
import app.model.EpisodeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.a_2

/**
 * Combines each emitted episode list with the playlist it belongs to.
 */
class PlaylistWithEpisodesFlow(
    private val upstream: Flow<List<EpisodeEntity>>,
    private val repository: PlaylistRepositoryImp,
    private val playlistId: Int,
) : Flow<PlaylistWithEpisodes2> {

    override suspend fun collect(collector: FlowCollector<PlaylistWithEpisodes2>) {
        upstream.collect { episodes ->
            // Falls back to an empty playlist when none is stored under this id
            val playlist = repository.playlistDao.getPlaylistById(playlistId)?.let { a_2.u(it) } ?: Playlist()
            collector.emit(PlaylistWithEpisodes2(playlist, episodes.map { a_2.s(it) }))
        }
    }
}
