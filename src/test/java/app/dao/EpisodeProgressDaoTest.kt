/*
 * Checks the episode progress DAO. upsert keeps one row per episode id, and rows can be read by id
 * either once or as a flow. upsertAll and deleteAll are checked as well.
 */
package app.dao

import app.model.EpisodeProgressEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EpisodeProgressDaoTest {
    private val db = openDatabase()

    @After
    fun close() = db.close()

    @Test
    fun `progress is upserted, observed and cleared`() = runBlocking {
        val dao = db.episodeProgressDao()
        dao.upsert(EpisodeProgressEntity(1, 100))
        // The second upsert for episode 1 overwrites 100 with 40 instead of adding a row.
        dao.upsert(EpisodeProgressEntity(1, 40))
        dao.upsert(EpisodeProgressEntity(2, 10))
        assertEquals(EpisodeProgressEntity(1, 40), dao.findByEpisodeId(1))
        assertEquals(listOf(EpisodeProgressEntity(2, 10)), dao.observeByEpisodeId(2).first())

        // the history from the backend replaces what was stored
        dao.upsertAll(listOf(EpisodeProgressEntity(3, 5)))
        // After upsertAll with only episode 3, getAll returns just that row. The rows for episodes
        // 1 and 2 are gone, not merged in.
        assertEquals(listOf(EpisodeProgressEntity(3, 5)), dao.getAll().first())

        dao.deleteAll()
        assertEquals(emptyList<EpisodeProgressEntity>(), dao.getAll().first())
        // Once the rows are deleted, findByEpisodeId returns null.
        assertNull(dao.findByEpisodeId(3))
    }
}
