package app.playback

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

/**
 * Returns [PlaylistQueueNavigator] to support navigation within the queue.
 */
class QueueNavigatorFactory : NavigatorFactory {
  override fun createNavigator(
      mediaSession: MediaSessionCompat,
      playlistItems: () -> List<MediaMetadataCompat>): i4.a_2.h_2 =
      PlaylistQueueNavigator(playlistItems, mediaSession)

  class PlaylistQueueNavigator(
      private val playlistItems: () -> List<MediaMetadataCompat>,
      mediaSession: MediaSessionCompat
  ) : i4.b_2(mediaSession) {
    override fun n(
        timeline: a4.u0_2,
        windowIndex: Int
    ): MediaDescriptionCompat {
      return playlistItems()[windowIndex].b()
    }
  }
}
