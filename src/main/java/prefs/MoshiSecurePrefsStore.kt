/*
 * Stores the session as JSON, together with the key of the AuthType that produced it. Both values
 * are written in a single edit and removed in a single edit. Every read parses the stored JSON
 * again, because no copy is held in memory.
 */
package prefs

import com.squareup.moshi.Moshi
import flowprefs.FlowSharedPreferences
import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.local.AuthType
import nl.selsaren.galnolia.data.local.Session
import storage.SessionStorage

/** Keeps the backend session, as JSON, in the secure (encrypted) preferences. */
class MoshiSecurePrefsStore(val prefs: FlowSharedPreferences, moshi: Moshi) : SessionStorage {

    companion object Key {
        const val SavedSession = "Secure.Key.Session"
        const val SavedAuthType = "Secure.Key.AuthType"
    }

    private val sessionAdapter = moshi.adapter(Session::class.java)

    /**
     * Keyed on the session entry alone; its value is whether getSession finds a stored session.
     */
    override val loggedInFlow: Flow<Boolean> = prefs.observe(SavedSession) { getSession() != null }

    // The session id, which a logout hands to the backend
    override fun getDeviceId(): String? = getSession()?.value

    override fun saveSession(session: Session, source: AuthType) = with(prefs.edit()) {
        putString(SavedSession, sessionAdapter.toJson(session))
        // Only the type's key string is stored, and nothing in this class reads it back.
        putString(SavedAuthType, source.key)
        apply()
    }

    override fun clearSession() = with(prefs.edit()) {
        remove(SavedSession)
        remove(SavedAuthType)
        apply()
    }

    /**
     * Null when nothing is stored; each call parses the JSON anew.
     */
    override fun getSession(): Session? =
        prefs.delegate.getString(SavedSession, null)?.let { json -> sessionAdapter.fromJson(json) }
}
