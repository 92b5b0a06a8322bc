package app.playlist

import app.feed.ContentItem
import app.feed.PodcastWithEpisodes
import app.ui.ControlButtonBinding
import kotlinx.coroutines.flow.Flow

interface PodcastRepository {
    fun getEpisodeStream(podcastId: Int): Flow<ContentItem.Episode>
    suspend fun hasPreferences(podcastId: Int): Boolean
    suspend fun getPodcast(podcastId: Int): ContentItem.Podcast
    suspend fun updatePreferences(podcastId: Int, offset: Int, count: Int): PodcastWithEpisodes
    fun getPreferencesCache(podcastId: Int): ControlButtonBinding?
}
