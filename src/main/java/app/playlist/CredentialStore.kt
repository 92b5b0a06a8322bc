/*
 * Declares suspending operations to clear, save and load credentials; loading may yield null.
 */
package app.playlist

import app.feed.Credentials

interface CredentialStore {
    suspend fun clearCredentials()
    suspend fun saveCredentials(credentials: Credentials)
    suspend fun loadCredentials(): Credentials?
}
