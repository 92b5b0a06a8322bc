/*
 * Declares podcast data access: one episode as a flow, suspending lookups for podcast info, a page
 * of episodes and whether preferences exist, plus a non-suspending binding lookup.
 */
package app.playlist

import app.feed.ContentItem
import app.feed.PodcastWithEpisodes
import app.ui.ControlButtonBinding
import kotlinx.coroutines.flow.Flow

interface PodcastRepository {
    fun getEpisode(id: Int): Flow<ContentItem.Episode>
    suspend fun hasPreferences(id: Int): Boolean
    suspend fun getPodcastInfo(id: Int): ContentItem.Podcast
    suspend fun getPodcastWithEpisodes(podcastId: Int, page: Int, size: Int): PodcastWithEpisodes
    fun getPreferencesCache(id: Int): ControlButtonBinding
}
