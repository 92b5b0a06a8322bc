/*
 * Builds a BlockDetailsRepository for a screen and an optional playlist.
 */
package app.playlist

import ed.BlockDetailsRepository

interface PageFactory {
    fun createPage(screenId: Int, playlistId: String?): BlockDetailsRepository
}
