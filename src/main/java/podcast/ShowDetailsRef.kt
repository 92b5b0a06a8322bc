package podcast

class ShowDetailsRef(
    receiver: PodcastSeriesViewModel,
) : () -> Unit {
    private val receiver: PodcastSeriesViewModel = receiver
    override fun invoke() {
        receiver.podcast.value?.item?.also { podcast ->
            receiver.navigator.showPodcastDetails(podcast)
        }
    }
}
