/*
 * Implements the credential contract by passing each call straight to a CredentialStorage
 * instance, adding no caching or checks of its own.
 */
package app.playlist

import storage.CredentialStorage
import app.feed.Credentials

class CredentialStoreImpl(
    private val credentialStorage: CredentialStorage,
) : CredentialStore {
    override suspend fun clearCredentials() {
        credentialStorage.clear()
    }

    override suspend fun saveCredentials(credentials: Credentials) {
        credentialStorage.save(credentials)
    }

    /**
     * Returns whatever the storage yields, including null.
     */
    override suspend fun loadCredentials(): Credentials? = credentialStorage.load()
}
