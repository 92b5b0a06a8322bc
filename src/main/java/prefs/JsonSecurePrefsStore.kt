/*
 * Stores the user as one JSON string under one key. Writes go through the preferences' editor, and
 * reads are parsed by a Moshi adapter.
 */
package prefs

import com.squareup.moshi.Moshi
import flowprefs.FlowSharedPreferences
import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.local.User
import storage.UserStorage

/** Keeps the signed-in user, as JSON, in the secure (encrypted) preferences. */
class JsonSecurePrefsStore(val prefs: FlowSharedPreferences, moshi: Moshi) : UserStorage {

    companion object Key {
        const val SavedUser = "Secure.Key.User"
    }

    private val userAdapter = moshi.adapter(User::class.java)

    /**
     * Built once and shared by every observeUser call; the reader parses the stored JSON and gives
     * null when the key is absent.
     */
    private val userChanges: Flow<User?> = prefs.observe(SavedUser) {
        prefs.delegate.getString(SavedUser, null)?.let { json -> userAdapter.fromJson(json) }
    }

    override fun observeUser(): Flow<User?> = userChanges

    /**
     * Overwrites any user saved before, since there is only one key.
     */
    override fun saveUser(user: User) = with(prefs.edit()) {
        putString(SavedUser, userAdapter.toJson(user))
        apply()
    }

    override fun clear() = with(prefs.edit()) {
        remove(SavedUser)
        apply()
    }
}
