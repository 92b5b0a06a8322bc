/*
 * Declares the playlist data contract: Flow members stream playlists, selection, order and
 * download count, while suspend members read, create, rename, delete, reorder and refresh
 * playlists and edit their episodes, podcasts and starred set. Edits returning Result<Unit> report
 * failure as a value; createPlaylist, renamePlaylist, deletePlaylist and setPlaylistMembers return
 * Unit instead.
 */
package app.playlist

import app.feed.ContentItem
import app.feed.Playlist
import app.feed.PlaylistWithEpisodes
import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.response.common.PlaylistWithEpisodesResponse

public interface PlaylistApi {

    suspend fun getAllPlaylistWithEpisodeIds(): List<Playlist>

    fun observeAllPlaylists(): Flow<List<Playlist>>

    fun observeSelectedPlaylist(): Flow<PlaylistWithEpisodes?>

    fun observeSelectedIds(): Flow<List<Int>>

    fun observePlaylistOrder(playlistId: Int): Flow<List<Int>>

    /**
     * Nullable result: callers must handle an id with no stored playlist.
     */
    suspend fun getPlaylist(id: Int): Playlist?

    suspend fun commitPendingPlaylistResponse()

    suspend fun refreshSelectedPlaylistEpisodes()

    suspend fun countPlaylists(): Int

    /**
     * Takes the ordering as a plain list of ids; the Result reports whether the remote save
     * failed.
     */
    suspend fun savePlaylistOrderOnRemote(playlistId: Int, orderedIds: List<Int>): Result<Unit>

    suspend fun deletePlaylist(id: Int)

    fun observeDownloadCount(): Flow<Int>

    fun observePlaylist(playlistId: Int): Flow<PlaylistWithEpisodes>

    suspend fun refreshPendingPlaylistResponse(id: Int): Result<Unit>

    suspend fun getSyncState(): ContentItem.Link?

    fun observeRemotePlaylists(): Flow<PlaylistWithEpisodesResponse?>

    suspend fun addEpisodeToPlaylist(id: Int, item: Int): Result<Unit>

    suspend fun removeEpisodeFromStarred(id: Int): Result<Unit>

    suspend fun removeEpisodeFromPlaylist(id: Int, item: Int): Result<Unit>

    suspend fun addPodcastToPlaylist(id: Int, clipId: Int): Result<Unit>

    suspend fun loadEpisodeRefs(playlistId: Int): List<ContentItem.Episode>

    suspend fun renamePlaylist(id: Int, title: String)

    suspend fun refreshPlaylistEpisodes(id: Int): Result<Unit>

    suspend fun removePodcastFromPlaylist(sourceId: Int, toId: Int): Result<Unit>

    /**
     * Lets callers check a name before createPlaylist, which takes only a name and gives no Result
     * back.
     */
    suspend fun isPlaylistNameTaken(name: String): Boolean

    suspend fun setPlaylistSelectedAndRefreshEpisodes(id: Int)

    suspend fun setPlaylistMembers(playlistId: Int, ids: List<Int>)

    /**
     * Returns a List rather than a Flow, so the result is a one-off snapshot.
     */
    suspend fun getEpisodesAfterCurrent(episodeId: Int, playlistId: Int): List<ContentItem.Episode>

    suspend fun addEpisodeToStarred(id: Int): Result<Unit>

    suspend fun refreshPlaylists(): Result<Unit>

    suspend fun createPlaylist(name: String)

}
