/*
 * Hand-written SubscribedPodcastDao built on the RoomQueries helpers. Both of its Flows watch only
 * subscribed_podcast_table.
 */
package app.dao

import androidx.room.RoomDatabase
import app.model.SubscribedPodcastEntity
import kotlinx.coroutines.flow.Flow

// SubscribedPodcastDao over subscribed_podcast_table (podcast_id)
class SubscribedPodcastDao_Impl(private val db: RoomDatabase) : SubscribedPodcastDao {

    /**
     * A single item goes through the batch insert as a one-row list.
     */
    override suspend fun insert(item: SubscribedPodcastEntity) = insertAll(listOf(item))

    override suspend fun insertAll(items: List<SubscribedPodcastEntity>) =
        db.write("INSERT OR REPLACE INTO `subscribed_podcast_table` (`podcast_id`) VALUES (?)", items.map { intArrayOf(it.podcastId) })

    override suspend fun unsubscribe(podcastId: Int) = db.write("DELETE FROM subscribed_podcast_table WHERE podcast_id = ?", podcastId)

    override suspend fun deleteAll() = db.write("DELETE FROM subscribed_podcast_table")

    /**
     * An empty cursor or a 0 means not subscribed.
     */
    override fun isSubscribed(podcastId: Int): Flow<Boolean> =
        db.observe(TABLES, "SELECT EXISTS(SELECT 1 FROM subscribed_podcast_table WHERE podcast_id = ?)", podcastId) { it.moveToFirst() && it.getInt(0) != 0 }

    /**
     * Reads each row by position into a list of podcast ids, in cursor order. An empty table gives
     * an empty list.
     */
    override fun observeIds(): Flow<List<Int>> =
        db.observe(TABLES, "SELECT podcast_id FROM subscribed_podcast_table") { cursor -> List(cursor.count) { cursor.moveToPosition(it); cursor.getInt(0) } }

    private companion object {
        val TABLES = arrayOf("subscribed_podcast_table")
    }
}
