/*
 * Declares suspending operations to add one episode download, remove one by content id, or remove
 * all.
 */
package app.playlist

import app.feed.ContentItem

interface DownloadController {
    suspend fun removeAllDownloads()
    suspend fun addDownload(episode: ContentItem.Episode)
    suspend fun removeDownload(contentId: String)
}
