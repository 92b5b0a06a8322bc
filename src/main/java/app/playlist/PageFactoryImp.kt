/*
 * Builds each BlockDetailsRepository from the shared ApiService plus the given screen and playlist
 * ids.
 */
package app.playlist

import api.ApiService
import ed.BlockDetailsRepository

class PageFactoryImp(
    private val api: ApiService
) : PageFactory {

    override fun createPage(screenId: Int, playlistId: String?): BlockDetailsRepository =
        BlockDetailsRepository(api, screenId, playlistId)
}
