/*
 * Stores a list of links together with their order: links go into LinkEntity, each link's list
 * index goes into TabEntity, and reads join the two to return the links in that stored order.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.model.LinkEntity
import app.model.TabEntity

@Dao
interface LinkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<LinkEntity>)

    @Transaction
    @Query("DELETE FROM LinkEntity")
    suspend fun clearEpisodes()

    @Transaction
    suspend fun deleteAll(items: List<LinkEntity>) {
        clearEpisodes()
        insertAll(items)
        // The position is the list index, so for links [x, y], x gets position 0 and y gets
        // position 1, which getAll then sorts by.
        insertTabs(items.mapIndexed { index, linkEntity -> TabEntity(index, linkEntity.id) })
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = TabEntity::class)
    suspend fun insertTabs(tabs: List<TabEntity>)

    @Query("SELECT * FROM LinkEntity INNER JOIN TabEntity ON (linkId = id) ORDER BY TabEntity.position")
    suspend fun getAll(): List<LinkEntity>
}
