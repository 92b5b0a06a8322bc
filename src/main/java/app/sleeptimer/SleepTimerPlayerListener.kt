/*
 * Player observer that acts only on metadata changes and reports to SleepTimerImp whether media is
 * loaded. Its other callbacks do nothing.
 */
package app.sleeptimer

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.playback.PlaybackConnection
import player.MediaItemsSource

class SleepTimerPlayerListener(private val imp: SleepTimerImp) : MediaItemsSource {
    override fun onPositionChanged(player: PlaybackConnection, position: Long, duration: Long) {}
    override fun onPlaybackStateChanged(player: PlaybackConnection, state: PlaybackStateCompat) {}

    override fun onMetadataChanged(player: PlaybackConnection, metadata: MediaMetadataCompat?) {
        // Null metadata means nothing is loaded, so mediaLoaded turns false, and any non-null
        // metadata sets it true.
        imp.mutableMediaLoaded.value = metadata != null
    }

    override fun onConnectedChanged(player: PlaybackConnection, isConnected: Boolean) {
    }

    override fun onError(player: PlaybackConnection, error: Throwable?) {
    }
}
