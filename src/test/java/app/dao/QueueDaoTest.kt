/*
 * Checks the queue DAO against a real database under Robolectric: a queue built by replaceAll and
 * insertAll is read in position order, trimmed and then emptied.
 */
package app.dao

import app.model.QueueEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueDaoTest {
    private val db = openDatabase()

    @After
    fun close() = db.close()

    @Test
    fun `the queue is set, read in order and cleared up to an episode`() = runBlocking {
        val dao = db.queueDao()
        // Episodes are stored first, because the inner join hides queue rows without a matching
        // episode.
        db.episodeDao().insertAll((1..5).map { episode(it) })
        dao.replaceAll(listOf(QueueEntity(0, 3), QueueEntity(1, 1)))
        dao.insertAll(listOf(QueueEntity(2, 4), QueueEntity(3, 2), QueueEntity(4, 5)))

        assertEquals(listOf(3, 1, 4, 2, 5), dao.observeEpisodes().first().map { it.id })
        assertEquals(episode(3), dao.getFirstEpisode())
        assertEquals(4, dao.getLastPosition())

        assertEquals(episode(3), dao.getAndRemoveFirstEpisode())
        // After episode 3 is taken off, the queue is 1, 4, 2, 5, and this call removes 1 and 4,
        // leaving 2 and 5.
        dao.clearUpToEpisode(4)
        dao.deleteById(2)
        assertEquals(listOf(episode(5)), dao.observeEpisodes().first())

        dao.clear()
        assertEquals(null, dao.getLastPosition())
    }
}
