package storage

import app.feed.Credentials

/** The user's credentials, kept encrypted on the device so that an expired session can be renewed. */
interface CredentialStorage {
    fun clear()
    fun save(credentials: Credentials)
    /**
     * A null result leaves no credentials to renew the session with.
     */
    fun load(): Credentials?
}
