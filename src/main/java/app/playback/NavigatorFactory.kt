package app.playback

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

/**
 * Provides a queue navigator that can be used to manage the playlist queue.
 */
interface NavigatorFactory {
  /**
   * Creates a new queue navigator for the provided [mediaSession] and
   * [playlistItems].
   */
  fun createNavigator(
      mediaSession: MediaSessionCompat,
      playlistItems: () -> List<MediaMetadataCompat>): MediaSessionConnector.QueueNavigator
}
