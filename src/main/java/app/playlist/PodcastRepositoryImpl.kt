/*
 * Serves podcast data from a remote ApiService, backed by a local EpisodeDao. A single episode
 * comes as a Flow that emits the cached row first, then fetches, stores and emits the network
 * copy. Podcast info and episode pages are read straight from the network with no caching.
 * getPreferencesCache builds a Pager whose data source pushes each loaded series into a replaying
 * SharedFlow, and returns both streams together.
 */
package app.playlist

import api.ApiService
import app.dao.EpisodeDao
import app.feed.ContentItem.Episode
import app.feed.ContentItem.Podcast
import app.feed.PodcastWithEpisodes
import app.feed.StatefulItem.StatefulPodcast
import audio.mapping.toDomainEpisode
import audio.mapping.toEpisode
import audio.mapping.toPodcast
import androidx.paging.Pager
import app.ui.ControlButtonBinding
import ed.PodcastSeriesDataSource
import androidx.paging.PagingConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

class PodcastRepositoryImpl(
    private val api: ApiService,
    private val episodesDao: EpisodeDao
) : PodcastRepository {

    override suspend fun getPodcastInfo(id: Int): Podcast {
        return api.getPodcastInfo(id).toPodcast()
    }

    /**
     * Emits at most twice: the stored episode, if any, then the fresh one. distinctUntilChanged
     * drops the second emission when it equals the first.
     */
    override fun getEpisode(id: Int): Flow<Episode> =
        flow {
            /* Cached value first */
            episodesDao
                .findById(id)?.let { stored -> emit(stored.toEpisode()) }

            /* Fetch + cache network value */
            val fresh = api.getEpisode(id)
            // The upsert runs before the emit, so the stored row is already updated when a
            // collector sees the fresh value.
            episodesDao.upsert(fresh.toDomainEpisode())
            emit(fresh.toEpisode())
        }.distinctUntilChanged()

    /* Network fetch one page of podcast + episodes. */
    override suspend fun getPodcastWithEpisodes(podcastId: Int, page: Int, size: Int): PodcastWithEpisodes {
        // One request returns both the podcast info and this page's episodes, with page and size
        // passed through unchanged.
        val podcastResponse = api.getPodcastWithEpisodes(podcastId, page, size)
        val rawEpisodes = podcastResponse.episodesResponses
        val episodes = rawEpisodes.map {
            it.toEpisode()
        }
        val podcast = podcastResponse.podcastInfoResponse.toPodcast()
        return PodcastWithEpisodes(
            podcast = podcast,
            episodes = episodes
        )
    }

    /**
     * Answers only from the local DAO, without a network call.
     */
    override suspend fun hasPreferences(id: Int): Boolean {
        return episodesDao.existsById(id)
    }

    override fun getPreferencesCache(id: Int): ControlButtonBinding {
        /* Keeps the latest podcast state for collectors that subscribe later */
        val userInterfaceChannel = MutableSharedFlow<StatefulPodcast>(replay = 1)
        // Pages of 30 load, and the next is requested when 15 items remain. The factory makes a
        // new data source for each new PagingSource, and all of them emit into the same shared
        // flow.
        val pager = Pager(
            config = PagingConfig(
                pageSize = 30,
                prefetchDistance = 15,
                enablePlaceholders = false,
                initialLoadSize = 30
            ),
            pagingSourceFactory = {
                PodcastSeriesDataSource(
                    api = api,
                    seriesId = id,
                    onSeriesLoaded = userInterfaceChannel::emit
                )
            }
        )
        // Each call builds its own shared flow and pager, so two calls share no state.
        return ControlButtonBinding(userInterfaceChannel, pager.flow)
    }
}
