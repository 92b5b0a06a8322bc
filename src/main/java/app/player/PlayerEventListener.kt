/*
 * Receives playback callbacks and copies player state into the view model's mutableUiState.
 * Callbacks for metadata, connection and errors are ignored.
 */
package app.player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.playback.PlaybackConnection
import audio.mapping.toPlaybackState
import player.MediaItemsSource

class PlayerEventListener(val viewModel: PlayerViewModel) : MediaItemsSource {
    override fun onPlaybackStateChanged(player: PlaybackConnection, state: PlaybackStateCompat) {
        // copy keeps the speed and sleep timer fields. The item id is parsed from the MEDIA_ID
        // metadata string and falls back to -1 when it is missing or not numeric.
        viewModel.mutableUiState.value = viewModel.mutableUiState.value?.copy(
            itemId = player.currentItem
                ?.getString("android.media.metadata.MEDIA_ID")?.toIntOrNull() ?: -1,
            playbackState = state.toPlaybackState(),
            duration = player.duration,
            progress = player.currentPosition
        )
    }

    override fun onMetadataChanged(player: PlaybackConnection, metadata: MediaMetadataCompat?) {
    }

    override fun onConnectedChanged(player: PlaybackConnection, isConnected: Boolean) {
    }

    override fun onPositionChanged(player: PlaybackConnection, position: Long, duration: Long) {
        // Updates are dropped while buffering and when the position is zero or negative, so the
        // last shown progress and duration stay in place.
        if (player.currentState.state != PlaybackStateCompat.STATE_BUFFERING &&
            position > 0
        ) {
            viewModel.mutableUiState.value = viewModel.mutableUiState.value?.copy(
                duration = duration,
                progress = position
            )
        }
    }

    override fun onError(player: PlaybackConnection, error: Throwable?) {
    }
}
