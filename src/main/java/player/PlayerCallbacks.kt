package player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import app.tracking.TrackingEvent
import logging.Logger
import playback.PlaybackEngine

class PlayerCallbacks(private val owner: PlaybackController) : MediaItemsSource {

    override fun onPlaybackStateChanged(
        player: PlaybackEngine?,
        state: PlaybackStateCompat
    ) {
        if (state.state == STATE_PLAYING) {
            if (owner.statistics.isFirstListen()) {
                owner.adjustTracker.track(TrackingEvent.FirstListen)
                owner.statistics.setFirstListen(false)
            }
        }
        owner.stateFlow.value =
            PlaybackStateForId(
                player.currentMediaId(),
                state.playbackState()
            )
    }

    override fun onMetadataChanged(
        player: PlaybackEngine,
        mediaSessionCompat: MediaMetadataCompat?
    ) = Unit

    override fun onShuffleModeChanged(player: PlaybackEngine, enabled: Boolean) = Unit

    override fun onError(player: PlaybackEngine?, e: Throwable?) {
        Logger.info("onErrorUpdate : $e")
        e?.also {
            owner.errorTracker.track(e)
        }
    }

    override fun onSeekProcessed(
        player: PlaybackEngine,
        elapsedRealtimeEpochMillis: Long,
        positionMs: Long,
    ) = Unit
}
