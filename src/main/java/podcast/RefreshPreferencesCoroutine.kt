/*
 * Refreshes stored preferences for the series' podcastId, and logs failures instead of throwing
 * them.
 */
package podcast

import logging.Logger

internal suspend fun PodcastSeriesViewModel.refreshPreferences() {
    try {
        podcastPreferencesRepo.refreshPodcastPreferences(podcastId)
    } catch (e: Exception) {
        Logger.error(e, "refreshPreferences failed")
    }
}
