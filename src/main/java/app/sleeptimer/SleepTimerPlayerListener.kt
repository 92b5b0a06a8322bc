package app.sleeptimer

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import player.MediaItemsSource
import playback.Player

class SleepTimerPlayerListener(private val imp: SleepTimerImp) : MediaItemsSource {
    override fun onProgress(player: Player, position: Long, duration: Long) {}
    override fun onPlaybackStateChanged(player: Player, state: PlaybackStateCompat) {}

    override fun onMetadataChanged(player: Player, metadata: MediaMetadataCompat?) {
        imp.mutableMediaLoaded.value = metadata != null
    }

    override fun onIsPlayingChanged(player: Player, isPlaying: Boolean) {
    }

    override fun onError(player: Player, error: Throwable) {
    }
}
