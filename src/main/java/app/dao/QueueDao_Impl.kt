/*
 * Implements the queue DAO by hand on a RoomDatabase, with raw SQL through db.write and db.query,
 * the ordered episode list through db.observe, and the two multi-step operations run as the
 * interface's default bodies inside db.withTransaction, so their steps commit or roll back
 * together.
 */
package app.dao

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.model.EpisodeEntity
import app.model.QueueEntity
import kotlinx.coroutines.flow.Flow

// QueueDao over queue_table (position, episode_id) joined with episodes_table
class QueueDao_Impl(private val db: RoomDatabase) : QueueDao {

    /**
     * INSERT OR REPLACE replaces a row whose key clashes with an existing one instead of failing,
     * and each entity becomes one (position, episodeId) argument pair.
     */
    override suspend fun insertAll(episodes: List<QueueEntity>) =
        db.write("INSERT OR REPLACE INTO `queue_table` (`position`,`episode_id`) VALUES (?,?)", episodes.map { intArrayOf(it.position, it.episodeId) })

    override suspend fun clear() = db.write("DELETE FROM queue_table")

    override suspend fun replaceAll(items: List<QueueEntity>) = db.withTransaction { super.replaceAll(items) }

    override fun observeEpisodes(): Flow<List<EpisodeEntity>> =
        db.observe(arrayOf("queue_table", "episodes_table"), QUEUED_EPISODES) { it.toEpisodes() }

    /**
     * LIMIT 1 on the position-ordered join yields the episode with the lowest position, or null
     * when the queue is empty.
     */
    override suspend fun getFirstEpisode(): EpisodeEntity? = db.query("$QUEUED_EPISODES LIMIT 1") { it.toEpisodes().firstOrNull() }

    override suspend fun deleteById(id: Int) = db.write("DELETE FROM queue_table WHERE episode_id = ?", id)

    override suspend fun deleteAtPosition(position: Int) = db.write("DELETE FROM queue_table WHERE position = ?", position)

    override suspend fun getPositionByEpisodeId(episodeId: Int): Int? =
        db.query("SELECT position FROM queue_table WHERE episode_id = ?", episodeId) { if (it.moveToFirst()) it.getInt(0) else null }

    override suspend fun clearUpToEpisode(episodeId: Int) = db.withTransaction { super.clearUpToEpisode(episodeId) }

    /**
     * MAX over no rows still returns one NULL row, so the isNull check turns an empty queue into
     * null.
     */
    override suspend fun getLastPosition(): Int? =
        db.query("SELECT MAX(position) FROM queue_table") { if (it.moveToFirst() && !it.isNull(0)) it.getInt(0) else null }

    private companion object {
        /**
         * The INNER JOIN drops queue rows whose episode is missing from episodes_table.
         */
        const val QUEUED_EPISODES = "SELECT episodes_table.* FROM queue_table INNER JOIN episodes_table ON episodes_table.id = queue_table.episode_id ORDER BY queue_table.position"
    }
}
