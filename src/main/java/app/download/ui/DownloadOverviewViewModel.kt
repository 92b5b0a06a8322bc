/*
 * Maps the tracker's stream of download states to a LiveData list of episodes paired with their
 * state, newest download first, and forwards removals to the download controller.
 */
package app.download.ui

import analytics.Tracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.dao.EpisodeDao
import app.feed.StatefulItem
import app.playlist.DownloadController
import download.tracker.DownloadTracker
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import audio.mapping.toEpisode
import kotlinx.coroutines.launch
import logging.Logger

class DownloadOverviewViewModel(
    downloadTracker: DownloadTracker,
    private val downloadHandler: DownloadController,
    private val episodesDao: EpisodeDao,
    internal val tracker: Tracker
) : ViewModel() {

    /**
     * Any error while resolving episodes is logged and ends the flow.
     */
    val downloadedEpisodes: LiveData<List<StatefulItem.StatefulEpisode>> = downloadTracker.downloadStates.map { downloadStates ->
        val ids = downloadStates.map(DownloadUIState::id).toIntArray()
        // Only ids the DAO returns yield rows; states without a stored episode are dropped.
        val episodes = episodesDao.findAllByIds(ids)
        episodes.map { episode ->
            val downloadState = downloadStates.firstOrNull { it.id == episode.id } ?: DownloadUIState()
            StatefulItem.StatefulEpisode(
                item = episode.toEpisode(),
                downloadUIState = downloadState
            )
        }.sortedByDescending { it.downloadUIState.startTimeMs }
    }.catch { throwable ->
        Logger.error("Failed resolving downloaded episodes with exception : $throwable")
    }.asLiveData()

    fun removeDownload(id: String) {
        // Launched in viewModelScope, tying the call to this view model's lifetime.
        viewModelScope.launch {
            downloadHandler.removeDownload(id)
        }
    }
}
