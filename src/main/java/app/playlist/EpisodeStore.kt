/*
 * Declares a queue of episodes that callers watch as a Flow of lists and change through suspend
 * calls that add, reorder by id, replace, pop the head or remove entries.
 */
package app.playlist

import app.feed.ContentItem.Episode
import kotlinx.coroutines.flow.Flow

/**
 * Public façade—**reactive + suspend**.
 */
interface EpisodeStore {
    fun getEpisodesStream(): Flow<List<Episode>>
    suspend fun addEpisodesToQueue(list: List<Episode>)
    suspend fun insertEpisodeIdsInOrder(list: List<Int>)
    suspend fun replaceEpisodesInQueue(list: List<Episode>)
    suspend fun getAndRemoveFirstEpisodeFromQueue(): Episode?
    suspend fun removeEpisodeFromQueue(episodeId: Int)
    suspend fun clearUpToEpisode(episodeId: Int)
}
