/*
 * Room DAO for subscribed_podcast_table, keyed by podcast_id. Inserts replace on conflict, deletes
 * go by id or clear the whole table, and two Flows emit again whenever the table changes.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.model.SubscribedPodcastEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SubscribedPodcastDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: SubscribedPodcastEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<SubscribedPodcastEntity>)

    @Query("DELETE FROM subscribed_podcast_table WHERE podcast_id = :podcastId")
    suspend fun unsubscribe(podcastId: Int)

    @Query("DELETE FROM subscribed_podcast_table")
    suspend fun deleteAll()

    /**
     * EXISTS yields 0 or 1, which Room returns as a Boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM subscribed_podcast_table WHERE podcast_id = :podcastId)")
    fun isSubscribed(podcastId: Int): Flow<Boolean>

    @Query("SELECT podcast_id FROM subscribed_podcast_table")
    fun observeIds(): Flow<List<Int>>
}
