/*
 * Stores a playback queue as position-ordered QueueEntity rows through QueueDao, with episode
 * records kept through EpisodeDao. Each suspending method runs its DAO work in the injected scope
 * and waits on join or await, so the caller resumes only after that work finishes.
 * getEpisodesStream maps the DAO's emitted lists to ContentItem.Episode values.
 */
package app.playlist

import app.dao.EpisodeDao
import app.dao.QueueDao
import app.feed.ContentItem
import app.model.QueueEntity
import audio.mapping.toDomainEpisode
import audio.mapping.toEpisode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class QueueRepositoryImp(val scope: CoroutineScope, val queueDao: QueueDao, val episodeDao: EpisodeDao) :
    EpisodeStore {
    override suspend fun removeEpisodeFromQueue(episodeId: Int) {
        scope.launch {
            queueDao.deleteById(episodeId)
        }.join()
    }

    override suspend fun clearUpToEpisode(episodeId: Int) {
        scope.launch {
            queueDao.clearUpToEpisode(episodeId)
        }.join()
    }

    override suspend fun addEpisodesToQueue(list: List<ContentItem.Episode>) {
        if (list.isEmpty()) return
        scope.async {
            episodeDao.insertAll(list.map(ContentItem.Episode::toDomainEpisode))
            // With no stored position this yields 0, so new entries start at 1; with lastPosition
            // 4, a two-item list gets positions 5 and 6.
            val lastPosition = queueDao.getLastPosition() ?: 0
            // New entries are appended after the current end of the queue
            val queue = list.mapIndexed { index, episode ->
                QueueEntity(
                    position = index.plus(lastPosition + 1),
                    episodeId = episode.id
                )
            }
            queueDao.insertAll(queue)
        }.await()
    }

    override suspend fun getAndRemoveFirstEpisodeFromQueue(): ContentItem.Episode? {
        return scope.async {
            queueDao.getAndRemoveFirstEpisode()?.toEpisode()
        }.await()
    }

    override suspend fun insertEpisodeIdsInOrder(list: List<Int>) {
        // An empty list returns early, so replaceAll is not called and the existing queue stays.
        if (list.isEmpty()) return
        scope.async {
            // Positions here start at 0 and follow list order, so ids [7, 3] become positions 0
            // and 1.
            queueDao.replaceAll(list.mapIndexed { index, episodeId ->
                QueueEntity(
                    position = index,
                    episodeId = episodeId
                )
            })
        }.await()

    }

    override suspend fun replaceEpisodesInQueue(list: List<ContentItem.Episode>) {
        scope.launch {
            // Clearing first means an empty list leaves the queue empty, since addEpisodesToQueue
            // then returns early.
            queueDao.clear()
            addEpisodesToQueue(list)
        }.join()
    }

    override fun getEpisodesStream(): Flow<List<ContentItem.Episode>> {
        return queueDao.observeEpisodes().map { list -> list.map { it.toEpisode() } }
    }

}
