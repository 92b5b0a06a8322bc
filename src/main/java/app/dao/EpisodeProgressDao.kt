package app.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import app.model.EpisodeProgressEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EpisodeProgressDao {

    @Upsert
    suspend fun insertAll(items: List<EpisodeProgressEntity>)

    @Transaction
    @Query("DELETE FROM EpisodeProgress")
    suspend fun deleteAll()

    @Transaction
    suspend fun replaceAll(items: List<EpisodeProgressEntity>) {
        deleteAll()
        insertAll(items)
    }

    @Upsert
    suspend fun upsert(progress: EpisodeProgressEntity)

    @Query("SELECT * FROM EpisodeProgress")
    fun getAll(): Flow<List<EpisodeProgressEntity>>
    
    @Query("SELECT * FROM EpisodeProgress WHERE episodeId IN (:id)")
    fun observeByEpisodeId(id: Int): Flow<List<EpisodeProgressEntity>>
    
    @Query("SELECT * FROM EpisodeProgress WHERE episodeId IN (:id)")
    suspend fun findByEpisodeId(id: Int): EpisodeProgressEntity?
}
