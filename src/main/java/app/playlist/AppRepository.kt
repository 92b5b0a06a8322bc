/*
 * Declares the contract for bootstrap status, fetching and storing the bootstrap, and reading
 * stored tab links.
 */
package app.playlist

import app.feed.ContentItem

interface AppRepository {
    suspend fun isBootstrapped(): Boolean
    suspend fun fetchAndStoreBootstrap()
    suspend fun getTabs(): List<ContentItem.Link>
}
