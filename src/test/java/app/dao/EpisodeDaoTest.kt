/*
 * Checks the episode DAO on the database from openDatabase. The test covers bulk insert, upsert
 * over an existing id, lookups by one id or several, existence checks and deleting all rows.
 */
package app.dao

import app.model.PaywallEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EpisodeDaoTest {
    private val db = openDatabase()

    @After
    fun close() = db.close()

    @Test
    fun `episodes are cached, replaced and found again`() = runBlocking {
        val dao = db.episodeDao()
        val paid = episode(2, PaywallEntity("https://paywall/2", "https://audio/2-preview.mp3"))
        dao.insertAll(listOf(episode(1), paid, episode(3)))
        // upsert replaces the row with id 1 instead of adding a second row, so findById sees the
        // new title.
        dao.upsert(episode(1).copy(title = "Renamed"))

        assertEquals("Renamed", dao.findById(1)?.title)
        assertEquals(paid, dao.findById(2))
        // The result is sorted by id, descending, before comparing, so the check holds whatever
        // order the query returns.
        assertEquals(listOf(episode(3), paid), dao.findAllByIds(intArrayOf(3, 2)).sortedByDescending { it.id })
        assertTrue(dao.existsById(3))
        assertFalse(dao.existsById(4))

        dao.deleteAll()
        assertNull(dao.findById(1))
    }
}
