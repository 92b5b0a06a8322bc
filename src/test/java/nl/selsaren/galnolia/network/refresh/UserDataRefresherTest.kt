/*
 * Checks that UserDataRefresher, as a lifecycle observer, fetches the user's subscriptions again
 * when the app comes back to the foreground, and that a refresh with the backend down lets no
 * exception reach its scope. Both tests take their dependencies from one Repositories instance,
 * which is stopped after each test. The first test removes the stored subscriptions before driving
 * the lifecycle, so only a new fetch can bring them back.
 */
package nl.selsaren.galnolia.network.refresh

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.playlist.Repositories
import app.playlist.UserRepository
import app.playlist.idleUntil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserDataRefresherTest {
    private val repos = Repositories()

    @After
    fun stop() = repos.stop()

    @Test
    fun `coming back to the app after it was stopped fetches the user's data again`() {
        val users = repos.get<UserRepository>()
        runBlocking {
            users.login(Repositories.EMAIL, Repositories.PASSWORD)
            users.subscribePodcast(12)
            // With the local rows gone, the later list of saved ids can only contain 12 again if
            // the refresher fetched it from the backend.
            repos.get<NrcDatabase>().subscribedPodcastDao().deleteAll()
        }
        // A hand-made owner, so that the test alone sets the lifecycle states; LifecycleRegistry
        // needs its owner, hence `this`.
        val app = object : LifecycleOwner {
            val lifecycle = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = lifecycle
        }
        app.lifecycle.addObserver(UserDataRefresher(repos.scope, users, repos.get()))

        // Resumed, back to created as when the app is stopped, then resumed again: that return is
        // the transition under test.
        app.lifecycle.currentState = Lifecycle.State.RESUMED
        app.lifecycle.currentState = Lifecycle.State.CREATED
        app.lifecycle.currentState = Lifecycle.State.RESUMED

        // The condition reads the first emission of watchSavedIds anew each time idleUntil checks
        // it.
        idleUntil { runBlocking { users.watchSavedIds().first() } == listOf(12) }
    }

    @Test
    fun `without a connection a refresh fails quietly`() {
        val users = repos.get<UserRepository>()
        runBlocking { users.login(Repositories.EMAIL, Repositories.PASSWORD) }
        repos.backend.stop()
        val failures = mutableListOf<Throwable>()
        // SupervisorJob keeps one failing child from cancelling the others, and the handler
        // collects any uncaught exception from a launched child, so an empty list means none
        // escaped.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, e -> failures += e })

        UserDataRefresher(scope, users, repos.get()).refreshUserData()
        // Joins every current child of the scope's job, so the assertion runs only after the
        // refresh's coroutines have ended.
        runBlocking { scope.coroutineContext.job.children.forEach { it.join() } }
        assertEquals(emptyList<Throwable>(), failures)
    }
}
