package podcast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.playlist.DownloadApi
import app.playlist.PodcastPreferencesDataSource
import kotlinx.coroutines.launch

/**
 * A [ViewModel]. Interacts with user preferences.
 */
class PodcastPreferencesOptionsViewModel(
    private val podcastId: Int,
    private val downloadApi: DownloadApi,
    private val podcastLiveData: MutableLiveData<PodcastInfo>,
    private val preferencesDataSource: PodcastPreferencesDataSource,
) : ViewModel() {

    /**
     * Loads the podcast info for [podcastId] into [podcastLiveData].
     */
    fun getPodcast() {
        viewModelScope.launch {
            try {
                podcastLiveData.value = preferencesDataSource.refreshPodcastPreferences(podcastId)
            } catch (e: Exception) {
                Logger.error(e, "Get PodcastInfo failed")
            }
        }
    }

    fun refreshPreferences() {
        viewModelScope.launch {
            try {
                downloadApi.cancelDownload(podcastId)
            } catch (e: Exception) {
                Logger.error(e, "refreshPreferences failed")
            }
        }
    }
}
