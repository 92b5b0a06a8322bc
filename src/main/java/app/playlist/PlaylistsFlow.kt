/*
 * Emits one converted list for each upstream list, keeping element order; it is cold, doing
 * nothing until collected, and an empty upstream list yields an empty list.
 */
package app.playlist

import app.playlist.PlaylistEntity
import app.feed.Playlist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import audio.mapping.toPlaylist

/**
 * Maps stored playlist entities to [Playlist] models.
 */
class PlaylistsFlow(
    private val upstream: Flow<List<PlaylistEntity>>,
) : Flow<List<Playlist>> {

    override suspend fun collect(collector: FlowCollector<List<Playlist>>) {
        upstream.collect { entities ->
            collector.emit(entities.map { it.toPlaylist() })
        }
    }
}
