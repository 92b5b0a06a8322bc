package app.playback

import android.support.v4.media.MediaMetadataCompat

/**
 * Receives events on playback changes.
 */
interface PlaybackListener {
  /**
   * Called when there is a update in playback.
   */
  fun onPlaybackUpdate(
      items: List<MediaMetadataCompat>,
      item: MediaMetadataCompat?,
      playing: Boolean,
      position: Long?
  )

  /**
   * Called when a playback [error] occurs.
   */
  fun onError(error: Exception)
}
