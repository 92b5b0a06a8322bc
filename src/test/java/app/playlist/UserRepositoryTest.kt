/*
 * Drives UserRepository and the account-creation QueueSource against a fresh Repositories for each
 * test. It checks what sign-in, sign-out and sync write to the session, credential and user stores
 * and to the local database. Values are read back through the repository's flows and stores.
 * Backend errors arrive as HttpException, caught with assertThrows around a nested runBlocking
 * because its lambda cannot suspend.
 */
package app.playlist

import app.feed.CreateAccount
import app.feed.EpisodeProgress
import app.model.SubscribedPodcastEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.data.local.SortOption
import nl.selsaren.galnolia.data.local.UserMeta
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Signing in and out, signing up, and what the signed-in user keeps: subscriptions, progress and settings. */
@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    private val repos = Repositories()
    private val users = repos.get<UserRepository>()

    @After
    fun stop() = repos.stop()

    @Test
    fun `login stores the session, credentials and user, and logout clears them with the local data`() = runBlocking {
        // There is no signing in during setup here, so the refused-login test starts signed out.
        val session = users.login(Repositories.EMAIL, Repositories.PASSWORD)

        assertEquals(session, users.getCurrentSession())
        assertEquals(Repositories.EMAIL, repos.get<CredentialStore>().loadCredentials()!!.username)
        // The backend's user comes back with DateUpdated as the podcast sort.
        assertEquals(SortOption.DateUpdated, users.getUserFlow().first()!!.meta!!.podcastSort)
        assertTrue(users.isLoggedInFlow().first())
        users.subscribePodcast(11)
        // This adds local data for logout to clear: one subscription and one finished progress
        // entry.
        users.processEpisodeProgress(EpisodeProgress(101, timeLeft = 0, durationSeconds = 1))

        users.logOut()

        assertNull(users.getCurrentSession())
        assertNull(repos.get<CredentialStore>().loadCredentials())
        assertNull(users.getUserFlow().first())
        assertFalse(users.isLoggedInFlow().first())
        assertEquals(emptyList<Int>(), users.watchSavedIds().first())
        assertEquals(emptyList<EpisodeProgress>(), users.getItemsFlow().first())
        // Logout asked the download controller to remove all downloads exactly once.
        assertEquals(1, repos.downloadsRemoved.size)
    }

    @Test
    fun `a wrong password is refused and stores nothing`() = runBlocking {
        val refused = assertThrows(HttpException::class.java) { runBlocking { users.login(Repositories.EMAIL, "fout") } }

        // The backend answers 401, and the assertions below show that nothing from the attempt was
        // stored.
        assertEquals(401, refused.code())
        assertNull(users.getCurrentSession())
        assertNull(repos.get<CredentialStore>().loadCredentials())
    }

    @Test
    fun `subscriptions, progress, meta and the opt-in reach the backend and come back on a refresh`() = runBlocking {
        users.login(Repositories.EMAIL, Repositories.PASSWORD)
        users.subscribePodcast(12)
        // The backend refuses podcast 99 with an HTTP error.
        assertThrows(HttpException::class.java) { runBlocking { users.subscribePodcast(99) } }
        users.processEpisodeProgress(EpisodeProgress(202, timeLeft = 1, durationSeconds = 1))
        users.addItem(301)
        users.postNewsletterAndSeenOptIn(listOf("ochtend"))
        assertTrue(users.updateMeta(UserMeta(podcastSort = SortOption.Alphabetic)) is Result.Success)
        // Both tables are emptied and subscription 11 is inserted. The refreshes below then show
        // that local rows are replaced by the backend's, not merged with them.
        repos.get<NrcDatabase>().run { subscribedPodcastDao().deleteAll(); episodeProgressDao().deleteAll() }
        repos.get<NrcDatabase>().subscribedPodcastDao().insert(SubscribedPodcastEntity(11)) // unfollowed on another device

        users.fetchAndStoreSubscribedPodcasts()
        users.fetchAndStoreEpisodeHistory()
        users.fetchAndStoreUser()

        assertEquals(listOf(12), users.watchSavedIds().first())
        // The progress saved for 202 keeps its time left of 1, while 301, added as an item, comes
        // back with 0.
        assertEquals(mapOf(202 to 1, 301 to 0), users.getItemMapFlow().first().mapValues { it.value.timeLeft })
        // Of the two entries only 202 has time left, and it is the one reported as active.
        assertEquals(202, users.activeEpisodeId().first())
        // The two flags set by the opt-in call and the sort saved by updateMeta both come back
        // from the backend.
        assertEquals(UserMeta(true, true, SortOption.Alphabetic), users.getUserFlow().first()!!.meta)
    }

    @Test
    fun `an account is created, exists already, or is refused with the backend's reasons`() = runBlocking {
        val register = repos.get<QueueSource>()
        val account = CreateAccount("bas@audio.example", "Bas", "Jansen", "geheim123", "geheim123", listOf("ochtend"))

        // A new address answers Loading and an existing one answers Idle. Invalid input answers
        // Failed with the backend's messages joined by newlines.
        assertEquals(LoadState.Loading, register.createAccount(account))
        assertEquals(LoadState.Idle, register.createAccount(account.copy(email = Repositories.EMAIL)))
        assertEquals(
            LoadState.Failed("Enter a valid email address\nThe password needs at least 6 characters"),
            register.createAccount(account.copy(email = "bas", password = "kort")),
        )
        users.login("bas@audio.example", "geheim123")
        // The new account can sign in, and its name is the first and last name joined by a space.
        assertEquals("Bas Jansen", users.getUserFlow().first()!!.name)
    }
}
