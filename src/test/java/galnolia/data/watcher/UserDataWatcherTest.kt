/*
 * Checks that UserDrivenDataWatcherImpl hands a change to a collector that is already waiting for
 * one.
 */
package galnolia.data.watcher

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Test

class UserDataWatcherTest {
    @Test
    fun `a change of the user's data reaches those watching`() = runBlocking {
        val watcher: UserDataWatcher = UserDrivenDataWatcherImpl()
        // UNDISPATCHED runs the collector until it suspends in first(). Without it, runBlocking's
        // single thread would not start the coroutine until the body suspends, which comes after
        // onChanged.
        val change = async(start = CoroutineStart.UNDISPATCHED) { watcher.changes().first() }

        watcher.onChanged()

        assertSame(UserDataChange, change.await())
    }
}
