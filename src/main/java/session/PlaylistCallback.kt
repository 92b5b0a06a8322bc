package session

import android.support.v4.media.MediaMetadataCompat

/**
 * Receives what a [PlaybackPreparer] has prepared.
 */
interface PlaylistCallback {
  /**
   * Plays [playlist] from [metadata], at [startPositionMs] or from its start when `null`.
   */
  fun onPlaylistReady(
      playlist: List<MediaMetadataCompat>,
      metadata: MediaMetadataCompat,
      playWhenReady: Boolean,
      startPositionMs: Long?
  )

  /**
   * Gets the failure when preparing what the session asked for fails.
   */
  fun onError(e: Exception)
}
