package app.player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import pc.toPlaybackState
import player.PlayerObserver
import tf.AudioPlayer

class PlayerEventListener(val viewModel: PlayerViewModel) : PlayerObserver {
    override fun onPlaybackStateChanged(player: AudioPlayer, state: PlaybackStateCompat) {
        viewModel.mutableUiState.value = viewModel.mutableUiState.value?.copy(
            itemId = player.metadata
                ?.getString("android.media.metadata.MEDIA_ID")?.toIntOrNull() ?: -1,
            playbackState = state.toPlaybackState(),
            duration = player.duration,
            progress = player.position
        )
    }

    override fun onMetadataChanged(player: AudioPlayer, metadata: MediaMetadataCompat) {
    }

    override fun onLoadingChanged(player: AudioPlayer, isLoading: Boolean) {
    }

    override fun onProgressChanged(player: AudioPlayer, position: Long, duration: Long) {
        if (player.playbackState.state != PlaybackStateCompat.STATE_BUFFERING &&
            position > 0
        ) {
            viewModel.mutableUiState.value = viewModel.mutableUiState.value?.copy(
                duration = duration,
                progress = position
            )
        }
    }

    override fun onError(player: AudioPlayer, error: Throwable) {
    }
}
