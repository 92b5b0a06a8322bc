package app.media

import android.support.v4.media.session.PlaybackStateCompat

/**
 * Playback states the player connection starts from.
 */
object PlaybackStates {
  /** Nothing loaded: [PlaybackStateCompat.STATE_NONE] at position 0. */
  val EMPTY: PlaybackStateCompat = PlaybackStateCompat.Builder()
      .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
      .build()
}
