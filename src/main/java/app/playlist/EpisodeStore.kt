package app.playlist

import app.feed.ContentItem.Episode
import kotlinx.coroutines.flow.Flow

/**
 * Public façade—**reactive + suspend**.
 */
interface EpisodeStore {
    fun observeEpisodes(): Flow<List<Episode>>
    suspend fun insertEpisodes(episodes: List<Episode>)
    suspend fun deleteEpisodes(ids: List<Int>)
    suspend fun saveEpisodes(episodes: List<Episode>)
    suspend fun getNextEpisode(): Episode?
    suspend fun removeEpisode(episode: Int)
    suspend fun clearEpisode(episode: Int)
}
