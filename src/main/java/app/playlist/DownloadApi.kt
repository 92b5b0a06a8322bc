/*
 * Declares per-podcast preference operations: filter, sort and display-mode writes return
 * Result<Unit> so failures arrive as values, while preferences are also offered as streams for
 * observers.
 */
package app.playlist

import app.feed.PodcastPreferences
import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.local.ListDisplayMode
import nl.selsaren.galnolia.data.local.ListFilter
import nl.selsaren.galnolia.data.local.SortOrder

public interface DownloadApi {

    public suspend fun updateEpisodeFilter(podcastId: Int, filter: ListFilter): Result<Unit>

    public suspend fun updatePodcastView(podcastId: Int, mode: ListDisplayMode): Result<Unit>

    /**
     * Unlike the update methods, this returns no Result, so callers get no failure value from it.
     */
    public suspend fun refreshPodcastPreferences(podcastId: Int)

    public fun getPreferencesUpdates(): Flow<Int>

    public suspend fun updateEpisodeSort(podcastId: Int, order: SortOrder): Result<Unit>

    public fun getPodcastPreferencesStream(podcastId: Int): Flow<PodcastPreferences>

}
