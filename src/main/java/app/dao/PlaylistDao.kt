/*
 * Reads and writes playlists and the PlaylistEpisodeEntity rows that link a playlist id to episode
 * ids at a position. It also reads the episodes those rows point to. Episode queries join the link
 * rows to EpisodeEntity and sort by position, and several return Flows that emit again when the
 * tables change. Helpers marked @Transaction run a delete and then an insert as one unit, so
 * either both steps apply or neither does.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.EpisodeEntity
import app.playlist.PlaylistEntity
import app.playlist.PlaylistEpisodeEntity
import app.playlist.PlaylistType
import kotlinx.coroutines.flow.Flow

@Suppress("AndroidUnresolvedRoomSqlReference")
@Dao
interface PlaylistDao {
    @Transaction
    @Query("DELETE FROM Playlist WHERE id = :id")
    suspend fun removeFromPlaylist(id: Int)

    @Transaction
    @Query("DELETE FROM PlaylistEpisodeEntity WHERE playlistId = :playlistId")
    suspend fun removeAllEpisodesFromPlaylist(playlistId: Int)

    @Query("DELETE FROM PlaylistEpisodeEntity")
    suspend fun deleteAll()

    @Query("""
        SELECT * FROM PlaylistEpisodeEntity
        INNER JOIN Playlist ON id = playlistId
        WHERE playlistId = :playlistId
    """)
    /**
     * Emits the link rows of one playlist; the join with Playlist drops rows whose playlist no
     * longer exists.
     */
    fun observeCrossRefs(playlistId: Int): Flow<List<PlaylistEpisodeEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCrossRefs(items: List<PlaylistEpisodeEntity>)

    @Query("""
        SELECT * FROM PlaylistEpisodeEntity
        INNER JOIN EpisodeEntity ON EpisodeEntity.id = episodeId
        WHERE playlistId = :playlistId
        ORDER BY position
    """)
    fun observeEpisodes(playlistId: Int): Flow<List<EpisodeEntity>>

    @Query("""
        SELECT * FROM PlaylistEpisodeEntity
        INNER JOIN EpisodeEntity ON EpisodeEntity.id = episodeId
        WHERE playlistId = :playlistId
        ORDER BY position
    """)
    /**
     * Same query as observeEpisodes, but it runs once and blocks because it is neither suspend nor
     * a Flow, so it must be called off the main thread.
     */
    fun getEpisodesOfPlaylist(playlistId: Int): List<EpisodeEntity>

    /**
     * Counting the bound type value counts every Playlist row whose type matches, so the result is
     * 0 rather than null when none match.
     */
    @Query("""
        SELECT COUNT(:type)
        FROM Playlist
        WHERE type = :type
    """)
    suspend fun countByType(type: PlaylistType = PlaylistType.Starred): Int?


    @Query("""
        SELECT COUNT(:type)
        FROM Playlist
        WHERE type = :type
    """)
    /**
     * Emits a one-element list holding the same count each time Playlist changes.
     */
    fun observeCountByType(type: PlaylistType): Flow<List<Int>>

    @Query("""
        SELECT episodeId FROM PlaylistEpisodeEntity
        INNER JOIN Playlist ON id = playlistId
        WHERE playlistId = :playlistId
        ORDER BY position
    """)
    suspend fun getPlaylistItemIds(playlistId: Int): List<Int>


    @Transaction
    @Query("""
            SELECT episodeId FROM PlaylistEpisodeEntity playlist
            INNER JOIN Playlist ON Playlist.id = playlist.playlistId
            WHERE playlistId = :playlistId
            ORDER BY position
        """
    )
    fun observePlaylistIds(playlistId: Int): Flow<List<Int>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(playlists: List<PlaylistEntity>)

    @Transaction
    @Query("DELETE FROM Playlist")
    suspend fun clearAll()

    /**
     * Null when the episode is not in that playlist.
     */
    @Query("SELECT position FROM PlaylistEpisodeEntity WHERE episodeId = :episodeId AND playlistId = :playlistId")
    suspend fun getEpisodePosition(playlistId: Int, episodeId: Int): Int?

    @Query("SELECT * FROM PlaylistEpisodeEntity WHERE position BETWEEN 1 AND :to ORDER BY position")
    fun getEpisodesInRange(from: Int, to: Int): List<EpisodeEntity>

    @Transaction
    suspend fun replaceAllCrossRefForPlaylistId(playlistId: Int, items: List<PlaylistEpisodeEntity>) {
        removeAllEpisodesFromPlaylist(playlistId)
        insertCrossRefs(items)
    }
    
    /**
     * Yields an empty list when the episode has no position in the playlist.
     */
    suspend fun getEpisodesAfterCurrent(playlistId: Int, episodeId: Int): List<EpisodeEntity> {
        val currentEpisodePosition = getEpisodePosition(playlistId, episodeId)
        val newPosition = currentEpisodePosition?.let { from -> getEpisodesInRange(playlistId, from) } ?: emptyList()
        return newPosition
    }

    @Transaction
    suspend fun replaceAll(playlists: List<PlaylistEntity>) {
        deleteAll()
        insertAll(playlists)
        updateOrder(playlists.map(PlaylistEntity::id))
    }

    /**
     * An empty id list makes NOT IN true for every row, so all link rows are deleted.
     */
    @Query("DELETE FROM PlaylistEpisodeEntity WHERE playlistId NOT IN (:playlistIds)")
    suspend fun updateOrder(playlistIds: List<Int>)

    @Query("DELETE FROM Playlist WHERE id = :id")
    suspend fun deletePlaylist(id: Int)

    /**
     * Only playlists of type Starred, listed by their position column.
     */
    @Query("SELECT * FROM Playlist WHERE type = 'Starred' ORDER BY position")
    fun getAllPlaylists(): Flow<List<PlaylistEntity>>

    @Query("UPDATE Playlist SET name = :title WHERE id = :id")
    suspend fun renamePlaylist(id: Int, title: String)

    /**
     * True if any playlist already has exactly this name.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM Playlist WHERE name = :name)")
    suspend fun existsByName(name: String): Boolean

    @Query("SELECT * FROM Playlist WHERE id = :id")
    suspend fun getPlaylistById(id: Int): PlaylistEntity?

    @Query("UPDATE PlaylistEpisodeEntity SET position = :newPosition WHERE id = :id")
    suspend fun moveToPosition(id: Int, newPosition: Int)
}
