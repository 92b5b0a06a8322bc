/*
 * Stores the username and the password under two keys; save writes both in one edit and clear
 * removes both in one edit.
 */
package prefs

import app.feed.Credentials
import flowprefs.FlowSharedPreferences
import storage.CredentialStorage

/** Keeps the credentials in the secure (encrypted) preferences. */
class SecurePrefsStore(val prefs: FlowSharedPreferences) : CredentialStorage {

    companion object Key {
        const val Username = "Secure.Key.Username"
        const val Password = "Secure.Key.Password"
    }

    override fun clear() = with(prefs.edit()) {
        remove(Username)
        remove(Password)
        apply()
    }

    override fun save(credentials: Credentials) = with(prefs.edit()) {
        putString(Username, credentials.username)
        putString(Password, credentials.password)
        apply()
    }

    /**
     * Returns null unless both entries exist; with only a username stored, the result is still
     * null.
     */
    override fun load(): Credentials? {
        val username = prefs.delegate.getString(Username, null) ?: return null
        val password = prefs.delegate.getString(Password, null) ?: return null
        return Credentials(username, password)
    }
}
