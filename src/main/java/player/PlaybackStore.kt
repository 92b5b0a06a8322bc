/*
 * A suspending contract for persisting playback: loading a QueueLoader, selecting an episode,
 * reordering by ids, saving and resetting state.
 */
package player

import app.feed.ContentItem
import queue.QueueLoader

interface PlaybackStore {

    suspend fun loadState(): QueueLoader

    suspend fun selectEpisode(episodeId: Int)
    suspend fun updateQueue(order: List<Int>)
    suspend fun saveEpisode(episode: ContentItem.Episode)
    suspend fun resetState()

    suspend fun saveEpisodeState(episode: ContentItem.Episode?, repo: QueueLoader?)
}
