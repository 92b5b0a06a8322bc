/*
 * Runs the WorkManager jobs that repositories enqueue, from start to finish. Each test triggers a
 * repository call that enqueues work and waits with idleUntil until the job's latest WorkInfo
 * reaches the expected state. It then checks the backend's answer through the same repositories.
 * The network is marked validated before Koin starts, and both Koin and the Repositories helper
 * are torn down after every test.
 */
package nl.selsaren.galnolia.work

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.feed.EpisodeProgress
import app.playlist.PushTokenSync
import app.playlist.Repositories
import app.playlist.SessionRepository
import app.playlist.UserRepository
import app.playlist.idleUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.data.local.AuthType
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.HttpException

/** The jobs the repositories hand to WorkManager, run by it on the app's Koin graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repos = Repositories()
    private val users = repos.get<UserRepository>()
    private val workManager = WorkManager.getInstance(app)

    /**
     * The validated capability is set on the active network so that work asking for a connected
     * network is not held back, and this happens before the Koin graph is started.
     */
    init {
        // the device is online
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        startKoin(koinApplication = repos.application)
    }

    @After
    fun stop() {
        stopKoin()
        repos.stop()
    }

    /**
     * Waits until the last WorkInfo in the list is finished, then reads the list again. An empty
     * list keeps the wait going, because lastOrNull gives null. The last entry is used because a
     * tag can collect more than one run.
     */
    private fun finished(infos: () -> List<WorkInfo>): WorkInfo {
        idleUntil { infos().lastOrNull()?.state?.isFinished == true }
        return infos().last()
    }

    @Test
    fun `signing out ends the session at the backend once the log-out work has run`() {
        // The session is kept so it can be stored again after logging out.
        val session = runBlocking { users.login(Repositories.EMAIL, Repositories.PASSWORD) }
        runBlocking { users.logOut() }

        val work = finished { workManager.getWorkInfosByTag(LogOutWork::class.java.name).get() }

        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        // The old session is put back locally. A 401 from the backend then proves the log-out work
        // ended the session at the server, not only on the device.
        repos.get<SessionRepository>().saveSession(session, AuthType.CREDENTIALS)
        val refused = assertThrows(HttpException::class.java) { runBlocking { users.fetchAndStoreUser() } }
        assertEquals(401, refused.code())
    }

    @Test
    fun `progress the backend refused is posted by the work once signed in`() {
        // Progress for episode 202 is sent while signed out. Signing in makes work named after the
        // episode id post it again. The local rows are deleted afterwards, so the 30 read below
        // can only come from the backend.
        runBlocking { users.processEpisodeProgress(EpisodeProgress(202, timeLeft = 30, durationSeconds = 60)) }
        runBlocking {
            users.login(Repositories.EMAIL, Repositories.PASSWORD)
            repos.get<NrcDatabase>().episodeProgressDao().deleteAll()
        }

        val work = finished { workManager.getWorkInfosForUniqueWork("PostEpisodeProgressWork:202").get() }

        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        // the work read the history back from the backend
        assertEquals(30, runBlocking { users.getItemMapFlow().first() }[202]?.timeLeft)
    }

    @Test
    fun `a push token is retried until the backend takes it for a signed-in user`() {
        val tokens = repos.get<PushTokenSync>()
        // single() fails unless the unique name holds exactly one WorkInfo. The second enqueue
        // therefore has to reuse the same entry.
        fun work() = workManager.getWorkInfosForUniqueWork("SyncFirebaseTokenWork").get().single()

        tokens.enqueueFirebaseToken("push-token-1")
        // refused while signed out: waiting for its next attempt
        idleUntil { work().runAttemptCount == 1 && work().state == WorkInfo.State.ENQUEUED }

        runBlocking { users.login(Repositories.EMAIL, Repositories.PASSWORD) }
        tokens.enqueueFirebaseToken("push-token-1")

        assertEquals(WorkInfo.State.SUCCEEDED, finished { listOf(work()) }.state)
    }
}
