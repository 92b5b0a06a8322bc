/*
 * Keeps the playback queue as QueueEntity rows that point to episodes by id with a position. Reads
 * join these rows to EpisodeEntity in ascending position. The head of the queue is the lowest
 * position, and the removal helpers take episodes off the head one at a time.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.EpisodeEntity
import app.model.QueueEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface QueueDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(episodes: List<QueueEntity>)

    @Transaction
    @Query("DELETE FROM QueueEntity")
    suspend fun clear()

    @Transaction
    suspend fun replaceAll(items: List<QueueEntity>) {
        clear()
        insertAll(items)
    }

    @Transaction
    @Query("SELECT * FROM QueueEntity INNER JOIN EpisodeEntity ON id = episodeId ORDER BY position ASC")
    fun observeEpisodes(): Flow<List<EpisodeEntity>>

    @Transaction
    @Query("SELECT * FROM QueueEntity INNER JOIN EpisodeEntity ON id = episodeId ORDER BY position ASC LIMIT 1")
    suspend fun getFirstEpisode(): EpisodeEntity?

    // Returns the first queued episode after removing it from the queue
    suspend fun getAndRemoveFirstEpisode(): EpisodeEntity? {
        val episode = getFirstEpisode()
        if (episode != null) {
            // Deletes by episode id, so every queue row holding that episode is removed, not only
            // the head row.
            deleteById(episode.id)
        }
        return episode
    }

    @Query("DELETE FROM QueueEntity WHERE episodeId = :id")
    suspend fun deleteById(id: Int)

    @Query("DELETE FROM QueueEntity WHERE position = :position")
    suspend fun deleteAtPosition(position: Int)

    @Query("SELECT position FROM QueueEntity WHERE episodeId = :episodeId")
    suspend fun getPositionByEpisodeId(episodeId: Int): Int?

    @Transaction
    suspend fun clearUpToEpisode(episodeId: Int) {
        // An episode that is not in the queue leaves the queue untouched.
        getPositionByEpisodeId(episodeId) ?: return
        // Removes from the head up to and including the episode. For queue A, B, C, D and episode
        // C, the rows for A, B and C are removed and D remains. The loop also stops if the queue
        // runs empty.
        do {
            val removed = getAndRemoveFirstEpisode()
        } while (removed != null && removed.id != episodeId)
    }

    @Transaction
    @Query("SELECT MAX(position) FROM QueueEntity")
    suspend fun getLastPosition(): Int?
}
