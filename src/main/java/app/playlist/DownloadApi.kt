package app.playlist

import app.feed.PodcastPreferences
import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.local.ListDisplayMode
import nl.selsaren.galnolia.data.local.ListFilter
import nl.selsaren.galnolia.data.local.SortOrder

public interface DownloadApi {

    public suspend fun addDownload(episodeId: Int, filter: ListFilter): RepositoryResult<Unit>

    public suspend fun retryDownload(episodeId: Int, displayMode: ListDisplayMode): RepositoryResult<Unit>

    public suspend fun cancelDownload(episodeId: Int)

    public fun observeDownloadProgress(): Flow<Int>

    public suspend fun updateDownloadState(episodeId: Int, sortOrder: SortOrder): RepositoryResult<Unit>

    public fun observeDownload(episodeId: Int): Flow<PodcastPreferences>

}
