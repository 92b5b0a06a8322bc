/*
 * Room access to EpisodeEntity rows: bulk insert, single-row insert-or-replace, full delete, and
 * lookups by one id or by many ids.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.EpisodeEntity

@Dao
interface EpisodeDao {
    /**
     * IGNORE keeps an existing row that has the same key and drops the new copy, unlike the
     * REPLACE used by upsert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(items: List<EpisodeEntity>)

    @Transaction
    @Query("DELETE FROM EpisodeEntity")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(progress: EpisodeEntity)

    @Query("SELECT * FROM EpisodeEntity WHERE id = :id")
    suspend fun findById(id: Int): EpisodeEntity?
    
    @Query("SELECT * FROM EpisodeEntity WHERE id IN (:ids)")
    suspend fun findAllByIds(ids: IntArray): List<EpisodeEntity>

    @Query("SELECT 1 FROM  EpisodeEntity WHERE id = :id")
    suspend fun existsById(id: Int): Boolean
}
