package podcast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.playlist.DownloadApi
import app.playlist.PodcastRepository
import kotlinx.coroutines.launch

/**
 * A [ViewModel]. Interacts with user preferences.
 */
class PodcastPreferencesOptionsViewModel(
    private val podcastId: Int,
    private val downloadApi: DownloadApi,
    private val podcastLiveData: MutableLiveData<PodcastInfo>,
    private val preferencesDataSource: PodcastRepository,
) : ViewModel() {

    /**
     * Loads the podcast info for [podcastId] into [podcastLiveData].
     */
    fun getPodcast() {
        viewModelScope.launch {
            try {
                podcastLiveData.value = preferencesDataSource.getPodcastInfo(podcastId)
            } catch (e: Exception) {
                Logger.error(e, "Get PodcastInfo failed")
            }
        }
    }

    fun refreshPreferences() {
        viewModelScope.launch {
            try {
                downloadApi.refreshPodcastPreferences(podcastId)
            } catch (e: Exception) {
                Logger.error(e, "refreshPreferences failed")
            }
        }
    }
}
