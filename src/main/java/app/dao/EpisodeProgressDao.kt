/*
 * Room access to the EpisodeProgress table: a whole-table refresh, single-row writes, and reads
 * either once or as Flows that Room re-emits when the table changes.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.EpisodeProgressEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EpisodeProgressDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<EpisodeProgressEntity>)

    @Transaction
    @Query("DELETE FROM EpisodeProgress")
    suspend fun deleteAll()

    /**
     * The delete and the insert run in one transaction, so rows absent from items are dropped and
     * observers of getAll never see the empty table in between.
     */
    @Transaction
    suspend fun upsertAll(items: List<EpisodeProgressEntity>) {
        deleteAll()
        insertAll(items)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(progress: EpisodeProgressEntity)

    @Query("SELECT * FROM EpisodeProgress")
    fun getAll(): Flow<List<EpisodeProgressEntity>>
    
    @Query("SELECT * FROM EpisodeProgress WHERE episodeId IN (:id)")
    fun observeByEpisodeId(id: Int): Flow<List<EpisodeProgressEntity>>
    
    @Query("SELECT * FROM EpisodeProgress WHERE episodeId IN (:id)")
    suspend fun findByEpisodeId(id: Int): EpisodeProgressEntity?
}
