/*
 * Builds the app's encrypted preferences from its Koin definition and checks the credential store,
 * session repository and user store built on them. Each test writes through one store and reads
 * back through it. Where the store exposes a Flow, the test collects it on an unconfined scope to
 * record every value emitted. The in-memory key store is installed before the preferences are
 * made, and the scope is cancelled after each test.
 */
package prefs

import app.feed.Credentials
import app.playlist.CredentialStoreImpl
import app.playlist.SessionRepositoryImp
import com.squareup.moshi.Moshi
import flowprefs.FlowSharedPreferences
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.data.local.AuthType
import nl.selsaren.galnolia.data.local.Session
import nl.selsaren.galnolia.data.local.User
import nl.selsaren.galnolia.modules.SecureStorageProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The session, credentials and user, kept in the encrypted preferences the app's Koin recipe makes. */
@RunWith(RobolectricTestRunner::class)
class SecureStoresTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Unconfined runs each collector at once on the launching thread, so emissions are recorded
     * before the next line runs; SupervisorJob keeps one failed collector from cancelling the
     * rest.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val moshi = Moshi.Builder().build()
    /**
     * A private Koin application, not the global one, supplies the scope and context that
     * SecureStorageProvider asks for; SoftwareKeyStore must be installed first, since the
     * encrypted preferences need AndroidKeyStore keys.
     */
    private val prefs: FlowSharedPreferences = run {
        SoftwareKeyStore.install()
        koinApplication {
            androidContext(context)
            modules(module {
                single(named("APP_SCOPE")) { scope }
                single(named("SECURE_PREFS"), definition = SecureStorageProvider)
            })
        }.koin.get(named("SECURE_PREFS"))
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun `credentials are stored encrypted and read back`() = runBlocking {
        val store = CredentialStoreImpl(SecurePrefsStore(prefs))

        store.saveCredentials(Credentials("anne@audio.example", "s3cret-pass"))

        assertEquals(Credentials("anne@audio.example", "s3cret-pass"), store.loadCredentials())
        val file = File(context.dataDir, "shared_prefs/Secure.Pref.xml").readText()
        // The file must contain neither the email, nor the password, nor the key name Username in
        // plain text.
        assertFalse(file.contains("anne@audio.example") || file.contains("s3cret-pass") || file.contains("Username"))

        store.clearCredentials()
        // After clearing, loading gives null rather than empty credentials.
        assertNull(store.loadCredentials())
    }

    @Test
    fun `a saved session signs the user in, and clearing it signs them out`() {
        val sessions = SessionRepositoryImp(MoshiSecurePrefsStore(prefs, moshi))
        val loggedIn = mutableListOf<Boolean>()
        // Collected before any save, so the first value recorded is the signed-out state.
        scope.launch { sessions.loggedInFlow.collect { loggedIn += it } }

        sessions.saveSession(Session("SESSION", "abc123"), AuthType.CREDENTIALS)
        assertEquals(Session("SESSION", "abc123"), sessions.getSession())
        assertEquals("abc123", sessions.getDeviceId())
        sessions.clearSession()

        assertNull(sessions.getDeviceId())
        // false from before the save, true after it, and false after clearing.
        assertEquals(listOf(false, true, false), loggedIn)
    }

    @Test
    fun `the saved user is observed until it is cleared`() {
        val users = JsonSecurePrefsStore(prefs, moshi)
        val seen = mutableListOf<User?>()
        scope.launch { users.observeUser().collect { seen += it } }
        val user = User(1, "u-1", "anne@audio.example", "Anne", paidProduct = true, meta = null)

        users.saveUser(user)
        users.clear()

        // null at first, the user once saved, and null after clear.
        assertEquals(listOf(null, user, null), seen)
    }
}
