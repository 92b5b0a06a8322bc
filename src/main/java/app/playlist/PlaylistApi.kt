package app.playlist

import app.feed.ContentItem
import app.feed.Playlist
import app.feed.PlaylistWithEpisodes2
import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.response.common.PlaylistWithEpisodesResponse

public interface PlaylistApi {

    suspend fun getAllPlaylists(): List<Playlist>

    fun observeAllPlaylists(): Flow<List<Playlist>>

    fun observeSelectedPlaylist(): Flow<PlaylistWithEpisodes2>

    fun observeSelectedIds(): Flow<List<Int>>

    fun getEpisodeIds(playlistId: Int): Flow<List<Int>>

    suspend fun getPlaylistById(playlistId: Int): Playlist?

    suspend fun clearCache()

    suspend fun clearAll()

    suspend fun count(): Int

    suspend fun flushPending(): RepositoryResult<Unit>

    suspend fun deletePlaylist(playlistId: Int)

    fun observeSelectedPlaylistId(): Flow<Int>

    fun getPlaylistWithEpisodes(playlistId: Int): Flow<PlaylistWithEpisodes2>

    suspend fun syncPlaylist(playlistId: Int): RepositoryResult<Unit>

    suspend fun getSection(): ContentItem.Section

    fun observePlaylistResponse(): Flow<PlaylistWithEpisodesResponse>

    suspend fun addEpisode(playlistId: Int, episodeId: Int): RepositoryResult<Unit>

    suspend fun removePlaylist(playlistId: Int): RepositoryResult<Unit>

    suspend fun removeEpisode(playlistId: Int, episodeId: Int): RepositoryResult<Unit>

    suspend fun updateEpisode(playlistId: Int, episodeId: Int): RepositoryResult<Unit>

    suspend fun getEpisodePage(playlistId: Int, page: Int): List<ContentItem.Episode>

    suspend fun renamePlaylist(playlistId: Int, name: String)

    suspend fun refreshPlaylist(playlistId: Int): RepositoryResult<Unit>

    suspend fun selectEpisode(playlistId: Int, episodeId: Int): RepositoryResult<Unit>

    suspend fun hasPlaylist(name: String): Boolean

    suspend fun selectPlaylist(playlistId: Int)

    suspend fun updateEpisodeIds(playlistId: Int, episodeIds: List<Int>): RepositoryResult<Unit>

    suspend fun getEpisodes(playlistId: Int): List<ContentItem.Episode>

    suspend fun refreshEpisodes(playlistId: Int): RepositoryResult<Unit>

    suspend fun saveEpisodeIds(playlistId: Int, episodeIds: List<Int>)

    suspend fun createPlaylist(name: String)

}
