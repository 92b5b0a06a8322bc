/*
 * Reacts to playback connection events on behalf of a PlaybackController owner. State changes
 * publish a PlaybackStateForId into owner.playerState and can fire a first-listen tracking event.
 * Errors are logged and sent to the owner's error tracker. Metadata, connection and position
 * events are ignored.
 */
package player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import app.playback.PlaybackConnection
import app.tracking.TrackingEvent
import audio.mapping.toPlaybackState
import logging.Logger

class PlayerCallbacks(private val owner: PlaybackController) : MediaItemsSource {

    override fun onPlaybackStateChanged(
        player: PlaybackConnection,
        state: PlaybackStateCompat
    ) {
        if (state.state == STATE_PLAYING) {
            // Clearing isTracking right after tracking means FirstListen fires on one playing
            // state only, until something sets the flag again.
            if (owner.appStatisticRepo.isTracking) {
                owner.adjustTracker.track(TrackingEvent.FirstListen)
                owner.appStatisticRepo.isTracking = false
            }
        }
        // Published on every state change, playing or not.
        owner.playerState.value =
            PlaybackStateForId(
                player.currentItem?.description?.mediaId?.toIntOrNull() ?: -1,
                state.toPlaybackState()
            )
    }

    override fun onMetadataChanged(
        player: PlaybackConnection,
        mediaSessionCompat: MediaMetadataCompat?
    ) = Unit

    override fun onConnectedChanged(player: PlaybackConnection, isConnected: Boolean) = Unit

    override fun onError(player: PlaybackConnection, e: Throwable?) {
        Logger.info("onErrorUpdate : $e")
        // A null throwable is only logged, never tracked.
        e?.also {
            owner.errorTracker.track(e)
        }
    }

    override fun onPositionChanged(
        player: PlaybackConnection,
        position: Long,
        duration: Long,
    ) = Unit
}
