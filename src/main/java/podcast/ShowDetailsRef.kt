/*
 * Function that shows the view model's current podcast details, doing nothing while none is set.
 */
package podcast

class ShowDetailsRef(
    receiver: PodcastSeriesViewModel,
) : () -> Unit {
    private val receiver: PodcastSeriesViewModel = receiver
    override fun invoke() {
        receiver.podcastStateful.value?.item?.also { podcast ->
            receiver.mainNavigator.showPodcastDetails(podcast)
        }
    }
}
