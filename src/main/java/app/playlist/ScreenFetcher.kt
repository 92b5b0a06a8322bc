/*
 * Declares the contract for loading a ScreenDetails by its integer id.
 */
package app.playlist

import app.feed.ScreenDetails

interface ScreenFetcher {
    suspend fun fetchScreen(id: Int): ScreenDetails
}
