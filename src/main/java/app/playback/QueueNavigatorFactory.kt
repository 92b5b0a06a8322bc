/*
 * Gives ExoPlayer's media session connector a queue navigator whose item descriptions come from
 * the supplied playlist lambda. The lambda is called on every lookup, so descriptions follow the
 * current list.
 */
package app.playback

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

/**
 * Returns [PlaylistQueueNavigator] to support navigation within the queue.
 */
class QueueNavigatorFactory : NavigatorFactory {
  override fun createNavigator(
      mediaSession: MediaSessionCompat,
      playlistItems: () -> List<MediaMetadataCompat>): MediaSessionConnector.QueueNavigator =
      PlaylistQueueNavigator(playlistItems, mediaSession)

  class PlaylistQueueNavigator(
      private val playlistItems: () -> List<MediaMetadataCompat>,
      mediaSession: MediaSessionCompat
  ) : TimelineQueueNavigator(mediaSession) {
    override fun getMediaDescription(
        timeline: Player,
        windowIndex: Int
    ): MediaDescriptionCompat {
      // windowIndex indexes straight into the list, so the list order must match the player's
      // timeline windows.
      return playlistItems()[windowIndex].description
    }
  }
}
