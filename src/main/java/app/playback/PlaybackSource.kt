package app.playback

import android.support.v4.media.MediaMetadataCompat

/**
 * A source of playback: the item it plays.
 */
interface PlaybackSource {
  /**
   * The metadata of the item being played, or null when there is none.
   */
  val currentItem: MediaMetadataCompat?
}
