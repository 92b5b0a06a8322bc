/*
 * Fetches one screen from the API and maps its screen header and each block DTO into a
 * ScreenDetails domain object.
 */
package app.playlist

import api.ApiService
import app.feed.ScreenDetails
import audio.mapping.toFeedBlock
import audio.mapping.toScreen

class ScreenRepositoryImp(private val api: ApiService) : ScreenFetcher {
    override suspend fun fetchScreen(screenId: Int): ScreenDetails {
        val response = api.fetchScreen(screenId)

        return ScreenDetails(
            screen = response.screen.toScreen(),
            blocks = response.blocks.map { it.toFeedBlock() }
        )
    }
}
