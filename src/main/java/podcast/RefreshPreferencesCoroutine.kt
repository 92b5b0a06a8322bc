package podcast

import logging.Logger

internal suspend fun PodcastSeriesViewModel.refreshPreferences() {
    try {
        preferences.refreshPodcastPreferences(podcastId)
    } catch (e: Exception) {
        Logger.error(e, "refreshPreferences failed")
    }
}
