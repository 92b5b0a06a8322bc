/*
 * Keeps each podcast's list preferences (episode filter, sort order, display mode) in one
 * in-memory map, held in a state flow and keyed by podcast id. refreshPodcastPreferences fetches
 * the server response, converts its enums to the local ones and stores the result. Each update
 * method converts the other way, writes the new value locally, sends a one-field request, and on
 * an exception restores only the field it changed. Readers follow one podcast through
 * getPodcastPreferencesStream, and all writes go through putPreferences.
 */
package app.playlist

import api.ApiService
import app.feed.PodcastPreferences
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import nl.selsaren.galnolia.data.local.ListDisplayMode
import nl.selsaren.galnolia.data.local.ListFilter
import nl.selsaren.galnolia.data.local.SortOrder
import nl.selsaren.galnolia.data.response.common.DisplayMode
import nl.selsaren.galnolia.data.response.common.FilterType
import nl.selsaren.galnolia.data.response.common.PodcastPreferencesResponse
import nl.selsaren.galnolia.data.response.common.SortOrder as ResponseSortOrder

class PodcastPreferencesRepositoryImp(private val scope: CoroutineScope, private val api: ApiService) : DownloadApi {

    /**
     * Only putPreferences writes here, always with a new map. A podcast without an entry reads as
     * a default PodcastPreferences().
     */
    private val preferencesState = MutableStateFlow<Map<Int, PodcastPreferences>>(HashMap())
    /**
     * With no replay and no buffer, emit suspends until the current subscribers take the id, and
     * an id emitted while nobody collects is dropped.
     */
    private val refreshEvents = MutableSharedFlow<Int>()
    private val refreshEventsFlow: Flow<Int> = refreshEvents

    override suspend fun refreshPodcastPreferences(podcastId: Int) {
        val prefsResponse = api.getPreferences(podcastId)

        // Only a null field becomes Unknown; a server Unknown is read as None, so a local Unknown
        // means the server sent no filter.
        val episodeFilter = when (prefsResponse.episodeFilter) {
            null -> ListFilter.Unknown
            FilterType.None, FilterType.Unknown -> ListFilter.None
            FilterType.Unplayed -> ListFilter.Unplayed
            FilterType.Played -> ListFilter.Played
            FilterType.Starred -> ListFilter.Starred
            FilterType.New -> ListFilter.New
        }
        // Same rule as the filter: null gives Unknown, and a server Unknown sort becomes
        // Ascending.
        val episodeSort = when (prefsResponse.episodeSort) {
            null -> SortOrder.Unknown
            ResponseSortOrder.Unknown, ResponseSortOrder.Ascending -> SortOrder.Ascending
            ResponseSortOrder.Descending -> SortOrder.Descending
        }
        // Here null and a server Unknown both become Unknown, so afterwards the two cases look the
        // same.
        val podcastView = when (prefsResponse.podcastView) {
            null -> ListDisplayMode.Unknown
            DisplayMode.Compact -> ListDisplayMode.Compact
            DisplayMode.Detailed -> ListDisplayMode.Detailed
            DisplayMode.Unknown -> ListDisplayMode.Unknown
        }

        val preferences = PodcastPreferences(
            episodeFilter = episodeFilter,
            episodeSort = episodeSort,
            podcastView = podcastView,
            newestListenDate = prefsResponse.newestListenDate
        )
        // Replaces the whole entry, newestListenDate included, instead of merging with the stored
        // values.
        putPreferences(podcastId, preferences)
    }

    override suspend fun updateEpisodeFilter(podcastId: Int, filter: ListFilter): Result<Unit> {
        val requestedFilter = when (filter) {
            ListFilter.Unknown, ListFilter.None -> FilterType.None
            ListFilter.Unplayed -> FilterType.Unplayed
            ListFilter.Played -> FilterType.Played
            ListFilter.Starred -> FilterType.Starred
            ListFilter.New -> FilterType.New
        }
        val requestBody = PodcastPreferencesResponse(episodeFilter = requestedFilter)
        // Read before the local write so the catch block can restore it; with no entry yet, this
        // is the default's filter.
        val previousFilter = (preferencesState.value[podcastId] ?: PodcastPreferences()).episodeFilter
        
        // Applied locally right away; rolled back if the request fails.
        setEpisodeFilter(podcastId, filter)

        // The request and its rollback run in the repository's scope, not the caller's, so
        // cancelling the caller ends the wait in await but not the request or the rollback.
        return scope.async<Result<Unit>> {
            try {
                api.updatePreferences(podcastId, requestBody)
                // Reads the entry again after the request so that sort or view changes made in the
                // meantime are kept.
                val current = preferencesState.value[podcastId] ?: PodcastPreferences()
                putPreferences(podcastId, current.copy(episodeFilter = filter))
                // Suspends until the current collectors of getPreferencesUpdates receive the id.
                refreshEvents.emit(podcastId)
                Result.Success(Unit)
            } catch (e: Exception) {
                Logger.error(e, "updateEpisodeFilter failed")
                setEpisodeFilter(podcastId, previousFilter)
                Result.Failure(e)
            }
        }.await()
    }

    override suspend fun updatePodcastView(podcastId: Int, mode: ListDisplayMode): Result<Unit> {
        val requestedView = when (mode) {
            ListDisplayMode.Compact -> DisplayMode.Compact
            ListDisplayMode.Detailed -> DisplayMode.Detailed
            ListDisplayMode.Unknown -> DisplayMode.Unknown
        }
        val requestBody = PodcastPreferencesResponse(podcastView = requestedView)
        val previousView = (preferencesState.value[podcastId] ?: PodcastPreferences()).podcastView
        
        // Applied locally right away; rolled back if the request fails.
        setEpisodeView(podcastId, mode)

        // A successful view change emits no id on getPreferencesUpdates; only the state flow shows
        // it.
        return scope.async<Result<Unit>> {
            try {
                api.updatePreferences(podcastId, requestBody)
                Result.Success(Unit)
            } catch (e: Exception) {
                Logger.error(e, "updateEpisodeSort failed")
                setEpisodeView(podcastId, previousView)
                Result.Failure(e)
            }
        }.await()
    }

    override suspend fun updateEpisodeSort(podcastId: Int, order: SortOrder): Result<Unit> {
        // Unknown is sent as Ascending, the same value a server Unknown sort is read as.
        val requestedSort = when (order) {
            SortOrder.Unknown, SortOrder.Ascending -> ResponseSortOrder.Ascending
            SortOrder.Descending -> ResponseSortOrder.Descending
        }
        val requestBody = PodcastPreferencesResponse(episodeSort = requestedSort)
        val previousSort = (preferencesState.value[podcastId] ?: PodcastPreferences()).episodeSort

        // Applied locally right away; rolled back if the request fails.
        setEpisodeSort(podcastId, order)

        return scope.async<Result<Unit>> {
            try {
                api.updatePreferences(podcastId, requestBody)
                refreshEvents.emit(podcastId)
                Result.Success(Unit)
            } catch (e: Exception) {
                Logger.error(e, "updateEpisodeSort failed")
                setEpisodeSort(podcastId, previousSort)
                Result.Failure(e)
            }
        }.await()
    }

    /**
     * Each call returns a new cold flow; each collector subscribes to the state flow and gets the
     * current entry first.
     */
    override fun getPodcastPreferencesStream(podcastId: Int): Flow<PodcastPreferences> {
        return PreferencesFlow(preferencesState, podcastId)
    }

    // Emits the id of a podcast after its filter or sort was updated on the server.
    override fun getPreferencesUpdates(): Flow<Int> = refreshEventsFlow

    private fun setEpisodeFilter(podcastId: Int, filter: ListFilter) {
        val current = preferencesState.value[podcastId] ?: PodcastPreferences()
        putPreferences(podcastId, current.copy(episodeFilter = filter))
    }

    private fun setEpisodeSort(podcastId: Int, order: SortOrder) {
        val current = preferencesState.value[podcastId] ?: PodcastPreferences()
        putPreferences(podcastId, current.copy(episodeSort = order))
    }

    private fun setEpisodeView(podcastId: Int, mode: ListDisplayMode) {
        val current = preferencesState.value[podcastId] ?: PodcastPreferences()
        putPreferences(podcastId, current.copy(podcastView = mode))
    }

    /**
     * A state flow skips values equal to the current one, so writing preferences equal to those
     * stored notifies no collector.
     */
    private fun putPreferences(podcastId: Int, prefs: PodcastPreferences) {
        val next = preferencesState.value.toMutableMap()
        next[podcastId] = prefs
        preferencesState.value = next
    }

    /**
     * Emits this podcast's entry, or the default, for every map the state flow delivers, so a
     * change to another podcast re-emits this one's unchanged preferences.
     */
    private class PreferencesFlow(private val source: Flow<Map<Int, PodcastPreferences>>, private val podcastId: Int) : Flow<PodcastPreferences> {
        override suspend fun collect(collector: FlowCollector<PodcastPreferences>) {
            source.collect(PreferencesCollector(collector, podcastId))
        }

        private class PreferencesCollector(
            private val downstream: FlowCollector<PodcastPreferences>,
            private val podcastId: Int
        ) : FlowCollector<Map<Int, PodcastPreferences>> {
            override suspend fun emit(value: Map<Int, PodcastPreferences>) {
                downstream.emit(value[podcastId] ?: PodcastPreferences())
            }
        }
    }
}
