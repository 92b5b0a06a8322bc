package app.playlist

import app.feed.Playlist
import app.feed.PlaylistWithEpisodes
import app.model.EpisodeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import audio.mapping.toEpisode
import audio.mapping.toPlaylist

/**
 * Combines each emitted episode list with the playlist it belongs to.
 */
class PlaylistWithEpisodesFlow(
    private val upstream: Flow<List<EpisodeEntity>>,
    private val repository: PlaylistRepositoryImp,
    private val playlistId: Int,
) : Flow<PlaylistWithEpisodes> {

    override suspend fun collect(collector: FlowCollector<PlaylistWithEpisodes>) {
        // The playlist row is re-read on every upstream emission, so a playlist change alone emits
        // nothing until the episode list emits again.
        upstream.collect { episodes ->
            // Falls back to an empty playlist when none is stored under this id
            val playlist = repository.playlistDao.getPlaylistById(playlistId)?.toPlaylist() ?: Playlist()
            collector.emit(PlaylistWithEpisodes(playlist, episodes.map { it.toEpisode() }))
        }
    }
}
