/*
 * A view model that loads one podcast's info and its list preferences, and saves that podcast's
 * filter, sort order and display mode. Creating it starts both the info load and a preference
 * refresh. Each setter goes through save, which runs the update in a coroutine and reports any
 * failure as a one-shot toast message.
 */
package podcast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.common.UiMessage
import app.core.OneShotEvent
import app.feed.ContentItem
import app.playlist.DownloadApi
import app.playlist.PodcastRepository
import app.playlist.Result
import audio.mapping.unwrapResult
import kotlinx.coroutines.launch
import logging.Logger
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.ListDisplayMode
import nl.selsaren.galnolia.data.local.ListFilter
import nl.selsaren.galnolia.data.local.SortOrder

/**
 * A [ViewModel]. Interacts with user preferences.
 */
class PodcastPreferencesOptionsViewModel(
    private val podcastId: Int,
    private val downloadApi: DownloadApi,
    private val preferencesDataSource: PodcastRepository,
) : ViewModel() {
    /**
     * Kept private so only this class writes it; views observe it through displayState.
     */
    private val podcastLiveData = MutableLiveData<ContentItem.Podcast>()
    val displayState: LiveData<ContentItem.Podcast> = podcastLiveData

    /** The podcast's list preferences: its filter, sort order and view. */
    val filterState = downloadApi.getPodcastPreferencesStream(podcastId).asLiveData()

    private val mutableErrorEvent = MutableLiveData<OneShotEvent<UiMessage>>()
    val errorEvent: LiveData<OneShotEvent<UiMessage>> = mutableErrorEvent

    /**
     * Both calls start coroutines at construction, so loading begins before any view observes.
     */
    init {
        getPodcast()
        refreshPreferences()
    }

    fun setFilter(filter: ListFilter) = save { downloadApi.updateEpisodeFilter(podcastId, filter) }

    fun setSortOrder(order: SortOrder) = save { downloadApi.updateEpisodeSort(podcastId, order) }

    fun setDisplayMode(mode: ListDisplayMode) = save { downloadApi.updatePodcastView(podcastId, mode) }

    /**
     * Any exception from the update or from unwrapping its result becomes a OneShotEvent, so each
     * failure toast is handled once; viewModelScope runs on the main thread, which lets value be
     * set directly.
     */
    private fun save(update: suspend () -> Result<Unit>) {
        viewModelScope.launch {
            try {
                update().unwrapResult()
            } catch (e: Exception) {
                mutableErrorEvent.value = OneShotEvent(UiMessage.Toast2(R.string.option_saving_failure))
            }
        }
    }

    /**
     * Loads the podcast info for [podcastId] into [podcastLiveData].
     */
    fun getPodcast() {
        viewModelScope.launch {
            try {
                // On failure the error is only logged and displayState keeps its previous value,
                // or none.
                podcastLiveData.value = preferencesDataSource.getPodcastInfo(podcastId)
            } catch (e: Exception) {
                Logger.error(e, "Get PodcastInfo failed")
            }
        }
    }

    fun refreshPreferences() {
        viewModelScope.launch {
            try {
                // Failures are logged only; the UI gets no error event from a failed refresh.
                downloadApi.refreshPodcastPreferences(podcastId)
            } catch (e: Exception) {
                Logger.error(e, "refreshPreferences failed")
            }
        }
    }
}
