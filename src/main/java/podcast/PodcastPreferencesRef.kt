/*
 * Wraps the view model as a function that opens preferences for a podcast id.
 */
package podcast

class PodcastPreferencesRef(
    receiver: PodcastSeriesViewModel,
) : (Int) -> Unit {
    private val receiver: PodcastSeriesViewModel = receiver
    override fun invoke(podcastId: Int) {
        receiver.mainNavigator.openPodcastPreferences(podcastId)
    }
}
