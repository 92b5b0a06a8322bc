package player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.playback.PlaybackConnection

/** Told what the player connection sees: its connection, item, state, position and errors. */
interface MediaItemsSource {
    fun onConnectedChanged(player: PlaybackConnection, isConnected: Boolean)
    /**
     * Metadata may be null, so listeners must handle its absence.
     */
    fun onMetadataChanged(player: PlaybackConnection, metadata: MediaMetadataCompat?)
    fun onPlaybackStateChanged(player: PlaybackConnection, state: PlaybackStateCompat)
    /**
     * Position and duration always arrive together in one call.
     */
    fun onPositionChanged(player: PlaybackConnection, position: Long, duration: Long)
    fun onError(player: PlaybackConnection, error: Throwable?)
}
