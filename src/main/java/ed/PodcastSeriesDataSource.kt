/*
 * Loads a podcast series' episodes page by page. Page 1 loads the series with its first episodes
 * and passes the built podcast item to a callback before returning. Later pages load episodes
 * only. Failures are logged with the page number and returned as errors.
 */
package ed

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.feed.ContentItem
import app.feed.StatefulItem.StatefulPodcast
import logging.Logger
import audio.mapping.toEpisode
import audio.mapping.toPodcast
import audio.mapping.toPodcastItem
import api.ApiService

class PodcastSeriesDataSource(
    private val api: ApiService,
    private val seriesId: Int,
    private val onSeriesLoaded: suspend (StatefulPodcast) -> Unit,
) : PagingSource<Int, ContentItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContentItem> {
        // Read outside the try so the error log can name the page.
        val page = params.key ?: 1
        return try {
            val loadSize = params.loadSize

            val items: List<ContentItem> = if (page == 1) {
                val seriesResponse = api.getPodcastSeries(seriesId, loadSize, page)
                val episodeIds = seriesResponse.episodesResponses.map { episodeResponse -> episodeResponse.id }

                // episodeIds holds only the ids of the episodes on this first page.
                val podcast = seriesResponse.podcastInfoResponse.toPodcast().toPodcastItem()
                    .copy(episodeIds = episodeIds)

                onSeriesLoaded(podcast)
                seriesResponse.episodesResponses.map { episodeResponse -> episodeResponse.toEpisode() }
            } else {
                api.getPodcastEpisodes(seriesId, loadSize, page)
                    .map { episodeResponse -> episodeResponse.toEpisode() }
            }

            // A full page, for example 20 of 20, gives the next key; a shorter page ends paging.
            LoadResult.Page(
                data = items,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (items.size == params.loadSize) page + 1 else null
            )
        } catch (e: Exception) {
            Logger.error(e, "Loading podcast failed for page $page")
            LoadResult.Error(e)
        }
    }

    /**
     * With no refresh key, a refresh restarts at page 1, so onSeriesLoaded runs again.
     */
    override fun getRefreshKey(state: PagingState<Int, ContentItem>): Int? {
        return null
    }
}
