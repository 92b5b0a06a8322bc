/*
 * Checks that isSubscribed emits a new value each time podcast 5 is subscribed or unsubscribed.
 * Bulk insert, id listing and deleteAll of the subscribed podcast DAO are checked afterwards.
 */
package app.dao

import app.model.SubscribedPodcastEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscribedPodcastDaoTest {
    private val db = openDatabase()

    @After
    fun close() = db.close()

    @Test
    fun `subscriptions are observed as they change`() = runBlocking {
        val dao = db.subscribedPodcastDao()
        // With an unlimited channel the collector never waits to send, so each emission is queued
        // until the test receives it.
        val subscribed = Channel<Boolean>(Channel.UNLIMITED)
        // The collector runs on the IO dispatcher, apart from the runBlocking thread that waits in
        // receive.
        val watcher = launch(Dispatchers.IO) { dao.isSubscribed(5).collect { subscribed.send(it) } }
        // Each change must produce its emission within 10 seconds, or withTimeout fails the test.
        withTimeout(10_000) {
            assertEquals(false, subscribed.receive())
            dao.insert(SubscribedPodcastEntity(5))
            assertEquals(true, subscribed.receive())
            dao.unsubscribe(5)
            assertEquals(false, subscribed.receive())
        }
        // runBlocking waits for its child coroutines, so the still-collecting watcher must be
        // cancelled before the test can end.
        watcher.cancel()

        dao.insertAll(listOf(SubscribedPodcastEntity(8), SubscribedPodcastEntity(9)))
        // Sorted, so the check doesn't depend on the order observeIds emits.
        assertEquals(listOf(8, 9), dao.observeIds().first().sorted())
        dao.deleteAll()
        assertEquals(emptyList<Int>(), dao.observeIds().first())
    }
}
