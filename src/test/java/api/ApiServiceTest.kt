/*
 * Runs the ApiService that NetworkModuleDefinition builds through Koin against a local
 * AudioBackend server. The tests cover login and session, recovery from a 401 with stored
 * credentials, account creation, playlists, search and paging. Sessions and credentials are kept
 * in in-memory objects that the tests seed and inspect. These objects sit behind
 * SessionRepositoryImp and CredentialStoreImpl, so the network stack reads and writes them through
 * the app's own repositories. The backend starts when the class is constructed and stops after
 * each test, and JUnit builds a new instance for each test.
 */
package api

import app.feed.Credentials
import app.playlist.CredentialStore
import app.playlist.CredentialStoreImpl
import app.playlist.SessionRepository
import app.playlist.SessionRepositoryImp
import backend.AudioBackend
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import errors.ErrorTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.data.local.AuthType
import nl.selsaren.galnolia.data.local.Session
import nl.selsaren.galnolia.data.repository.TicketGrantingTicket
import nl.selsaren.galnolia.data.response.ErrorResponse
import nl.selsaren.galnolia.data.response.common.BlockResponse
import nl.selsaren.galnolia.data.response.common.CreatePlaylistResponse
import nl.selsaren.galnolia.data.response.common.FeedType
import nl.selsaren.galnolia.data.response.common.ItemResponse
import nl.selsaren.galnolia.data.response.user.CreateAccountResponse
import nl.selsaren.galnolia.data.response.user.PodcastSortResponse
import nl.selsaren.galnolia.modules.MoshiFactory
import nl.selsaren.galnolia.modules.NetworkModuleDefinition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import storage.CredentialStorage
import storage.SessionStorage

/** The app's HTTP stack, as its network module builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    /**
     * Started at construction, so its baseUrl exists before Koin's API_BASE_URL property is set
     * below.
     */
    private val backend = AudioBackend().start()
    /**
     * Keeps the session in a field that tests can set directly, for example to an expired value to
     * provoke a 401.
     */
    private val sessions = object : SessionStorage {
        var stored: Session? = null
        // Emits once, with whether a session was stored at the moment the getter ran; later
        // changes don't reach an earlier flow.
        override val loggedInFlow: Flow<Boolean> get() = flowOf(stored != null)
        override fun getDeviceId() = "device"
        override fun saveSession(session: Session, source: AuthType) { stored = session }
        override fun clearSession() { stored = null }
        override fun getSession() = stored
    }
    /**
     * What a 401 retry logs in with; load returns null until save has been called.
     */
    private val credentials = object : CredentialStorage {
        var stored: Credentials? = null
        override fun clear() { stored = null }
        override fun save(credentials: Credentials) { stored = credentials }
        override fun load() = stored
    }
    /**
     * A private Koin application, separate from GlobalContext. The second module adds an
     * ErrorTracker that does nothing, the app's Moshi, and the repositories over the in-memory
     * stores above.
     */
    private val koin = koinApplication {
        properties(mapOf("API_BASE_URL" to backend.baseUrl))
        modules(module(moduleDeclaration = NetworkModuleDefinition), module {
            single<ErrorTracker> {
                object : ErrorTracker {
                    override fun track(throwable: Throwable) = Unit
                    override fun trackError(screen: analytics.Screen, message: Int) = Unit
                }
            }
            single(definition = MoshiFactory)
            single<SessionRepository> { SessionRepositoryImp(sessions) }
            single<CredentialStore> { CredentialStoreImpl(credentials) }
        })
    }.koin
    /**
     * Resolved when the instance is built, so the client is made against this instance's backend
     * URL.
     */
    private val api = koin.get<ApiService>()

    @After
    fun stop() = backend.stop()

    /** The CAS login: the ticket ends the login's location and buys a session. */
    private suspend fun signIn(email: String = EMAIL, password: String = PASSWORD) {
        // The ticket is whatever follows the last slash of the login response's location header; a
        // location ending in /abc gives abc. The !! fails the test if the header is missing.
        val ticket = api.login(email, password).headers()["location"]!!.substringAfterLast('/')
        val session = api.fetchSession(TicketGrantingTicket(ticket))
        // Saved through the repository, so the later calls in a test run as the signed-in user.
        koin.get<SessionRepository>().saveSession(Session(session.name, session.value), AuthType.CREDENTIALS)
    }

    @Test
    fun `login, then the session, then the user`() = runBlocking {
        signIn()

        val user = api.fetchUser()
        assertEquals(EMAIL, user.email)
        assertEquals(PodcastSortResponse.DateUpdated, user.meta!!.podcastSort)
    }

    @Test
    fun `a 401 is answered by logging in again with the stored credentials`() = runBlocking {
        credentials.save(Credentials(EMAIL, PASSWORD))
        // An expired value under the backend's session cookie name makes the first request fail
        // with 401. The client then logs in with the stored credentials, replaces the session and
        // retries. The changed session value and the returned email both show this.
        sessions.stored = Session(AudioBackend.SESSION_COOKIE, "expired")

        assertEquals(EMAIL, api.fetchUser().email)
        assertNotEquals("expired", sessions.stored!!.value)
        // A second call after recovery succeeds with the new session, and this user's
        // subscriptions come back as an empty list.
        assertEquals(emptyList<Any>(), api.fetchSubscribedPodcasts())
    }

    /**
     * The timeout bounds the test in case a failing re-login leads to repeated retries.
     */
    @Test(timeout = 30_000)
    fun `a 401 the stored credentials can't answer reaches the caller`() {
        credentials.save(Credentials(EMAIL, "wrong password"))
        sessions.stored = Session(AudioBackend.SESSION_COOKIE, "expired")

        // Re-login with the wrong password also gets 401. fetchUser then throws an HttpException
        // that carries that 401, rather than returning.
        val error = assertThrows(HttpException::class.java) { runBlocking { api.fetchUser() } }
        assertEquals(401, error.code())
        // login returns a Response instead of throwing, so its status code can be read directly.
        assertEquals(401, runBlocking { api.login(EMAIL, "wrong password") }.code())
    }

    @Test
    fun `create an account, which is created, exists, or is refused in detail`() = runBlocking {
        val account = CreateAccountResponse("bas@audio.example", "geheim123", "Bas", "Jansen", "audio", "audio-app", listOf("ochtend"))

        assertTrue(api.createAccount(account).isSuccessful)
        // The uppercased copy of an existing email is refused with 400, so the backend compares
        // emails without regard to case.
        assertEquals(400, api.createAccount(account.copy(email = EMAIL.uppercase())).code())
        val refused = api.createAccount(account.copy(email = "bas", password = "kort"))
        // The 422 error body is parsed with the app's Moshi into an ErrorResponse. Its details
        // list one type per rejected field: the email first, then the password.
        val errors = koin.get<Moshi>().adapter(ErrorResponse::class.java).fromJson(JsonReader.of(refused.errorBody()!!.source()))!!
        assertEquals(422, refused.code())
        assertEquals(listOf("value_error.email", "value_error.password"), errors.details.map { it.type })

        signIn("bas@audio.example", "geheim123")
        // The new account's first and last names come back joined by a space as the user's name.
        assertEquals("Bas Jansen", api.fetchUser().name)
    }

    @Test
    fun `a playlist created, changed and read back`() = runBlocking {
        signIn()
        api.createPlaylist(CreatePlaylistResponse("Onderweg"))
        val created = api.fetchAllPlaylists().items.single { it.title == "Onderweg" }

        api.addEpisodeToPlaylist(created.id, 101)
        api.addPodcastToPlaylist(created.id, 12)
        // Of the saved order 202, 101, 201, episode 201 is then removed, so fetchPlaylistDetail
        // returns 202, 101.
        api.savePlaylistOrderOnRemote(playlistId = created.id, ids = listOf(202, 101, 201))
        api.removeEpisodeFromPlaylist(created.id, 201)
        api.renamePlaylist(created.id, CreatePlaylistResponse("Voor onderweg"))
        api.setPlaylistSelected(playlistId = created.id)
        // The starred episode ends up in the Starred playlist, not in the one created above.
        api.addEpisodeToStarred(itemId = 301)

        val detail = api.fetchPlaylistDetail(created.id)
        assertEquals("Voor onderweg", detail.name)
        assertEquals(listOf(202, 101), detail.items!!.map { it.id })
        val all = api.fetchAllPlaylists()
        assertEquals(created.id, all.selectedPlaylistId)
        // fetchAllPlaylists reports the selected playlist id and each playlist's type; the created
        // playlist is Custom.
        assertEquals(FeedType.Custom, all.items.single { it.id == created.id }.entity.playlistType)
        assertEquals(listOf(301), all.items.single { it.entity.playlistType == FeedType.Starred }.entity.playlistEpisodeIds)

        api.deletePlaylist(created.id)
        assertTrue(api.fetchAllPlaylists().items.none { it.id == created.id })
    }

    @Test
    fun `search by query, suggestions without one, and by voice`() = runBlocking {
        // The query result holds a list block of episodes first and a tile block of podcasts
        // second. The casts fail the test if either block has another shape.
        val found = api.searchByQuery("zuiderzee").blocks
        val episodes = (found[0] as BlockResponse.ListResponse).items!!.map { (it as ItemResponse.EpisodeResponse).id }
        val podcasts = (found[1] as BlockResponse.TilesResponse).items!!.map { (it as ItemResponse.PodcastResponse).id }
        assertEquals(listOf(301, 302), episodes)
        assertEquals(listOf(13), podcasts)

        // Without a query, the search screen itself comes back, with the name search.
        assertEquals("search", api.searchByQuery().screen.name)
        assertEquals(listOf(202), api.searchByVoice("bijen").map { it.id })
    }

    @Test
    fun `a block paged to its end`() = runBlocking {
        // Fetches pages of 3 until a shorter page arrives: pages 1, 2 and 3 give 3, 3 and 1 items,
        // 7 ids in all. page is incremented after each request, so it ends at 4.
        val ids = mutableListOf<Int>()
        var page = 1
        do {
            val items = (api.getBlockItems(13, 3, page++, null) as BlockResponse.ListResponse).items!!
            ids += items.map { (it as ItemResponse.EpisodeResponse).id }
        } while (items.size == 3)

        assertEquals(listOf(103, 102, 101, 202, 201, 302, 301), ids)
        assertEquals(4, page)
    }

    private companion object {
        /**
         * An account the backend already has: signIn logs in with it, and the 400 case reuses its
         * email.
         */
        const val EMAIL = "anne@audio.example"
        const val PASSWORD = "luisteren123"
    }
}
