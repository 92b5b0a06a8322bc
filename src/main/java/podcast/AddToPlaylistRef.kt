/*
 * Wraps the view model as a function that opens the playlist screen for a podcast id.
 */
package podcast

import app.playlist2.PlaylistTarget

class AddToPlaylistRef(
    receiver: PodcastSeriesViewModel,
) : (Int) -> Unit {
    private val receiver: PodcastSeriesViewModel = receiver
    override fun invoke(podcastId: Int) {
        receiver.mainNavigator.openPlaylist(PlaylistTarget.Podcast(podcastId))
    }
}
