package api

import app.feed.Credentials
import app.playlist.CredentialStore
import app.playlist.SessionRepository
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.data.local.AuthType
import nl.selsaren.galnolia.data.local.Session
import nl.selsaren.galnolia.data.repository.TicketGrantingTicket
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Invocation

/**
 * Answers a 401 of the backend: logs in again with the stored credentials, keeps the new session
 * and repeats the request with it. The 401 of a login (wrong credentials) or of a repeated request
 * goes on to the caller.
 */
class ApiAuthenticator(
    private val credentialsStore: CredentialStore,
    private val sessionRepository: SessionRepository,
    private val api: Lazy<ApiService>,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // A 401 after a repeated request means the new session failed too, so this stops rather
        // than loops. A 401 of login itself means the credentials are wrong, and since login goes
        // through this same client, it also ends the recursion.
        if (response.priorResponse?.code == 401 ||
            response.request.tag(Invocation::class.java)?.method()?.name == "login"
        ) return null

        // OkHttp calls authenticate synchronously, so the calling thread blocks until login is
        // done.
        return runBlocking {
            // Without stored credentials the 401 goes on to the caller.
            val credentials = credentialsStore.loadCredentials() ?: return@runBlocking null
            val session = try {
                login(credentials)
            } catch (e: Exception) {
                null
            } ?: return@runBlocking null
            // Saved before the retry, so later requests use the new session too.
            sessionRepository.saveSession(session, AuthType.CREDENTIALS)
            response.request.newBuilder()
                .header("Cookie", "${session.name}=${session.value}")
                .build()
        }
    }

    /**
     * The ticket is the last path segment of the location header: ".../tickets/ABC" gives "ABC".
     * Returns null when login fails or has no location.
     */
    private suspend fun login(credentials: Credentials): Session? {
        val ticket = api.value.login(credentials.username, credentials.password)
            .takeIf { it.isSuccessful }
            ?.headers()?.get("location")
            ?.substringAfterLast('/')
            ?: return null
        return api.value.fetchSession(TicketGrantingTicket(ticket)).let { Session(name = it.name, value = it.value) }
    }
}
