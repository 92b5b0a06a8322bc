/*
 * Keeps the details view model's playerUiStateFlow in step with player callbacks. When the details
 * episode is the one playing, state and position changes patch the existing UI state. Otherwise
 * the whole state is rebuilt through buildPlayerUiState. Metadata, connection and error callbacks
 * do nothing.
 */
package episode

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.playback.PlaybackConnection
import audio.mapping.toPlaybackState
import player.MediaItemsSource

class PlayerCallback(
  private val viewModel: EpisodeDetailsViewModel,
): MediaItemsSource {
  override fun onPlaybackStateChanged(player: PlaybackConnection, state: PlaybackStateCompat) {
    if (viewModel.isCurrentEpisodePlaying()) {
      // A missing current item or a non-numeric media id gives itemId -1. A reported speed below
      // 0.8, such as 0.5, is replaced by the user's saved speed; 1.0 is kept as it is.
      viewModel.playerUiStateFlow.value = viewModel.playerUiStateFlow.value.copy(
        itemId = player.currentItem?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.toIntOrNull() ?: -1,
        playbackState = state.toPlaybackState(),
        playbackSpeed = if (state.playbackSpeed >= 0.8f) {
          state.playbackSpeed
        } else {
          viewModel.userSettingRepo.getPlaybackSpeed()
        }
      )
    } else {
      viewModel.playerUiStateFlow.value = viewModel.buildPlayerUiState()
    }
  }

  override fun onMetadataChanged(player: PlaybackConnection, metadata: MediaMetadataCompat?) {
    // DO NOTHING
  }

  override fun onConnectedChanged(player: PlaybackConnection, isConnected: Boolean) {
    // DO NOTHING
  }

  override fun onPositionChanged(player: PlaybackConnection, progress: Long, duration: Long) {
    val isBuffering = player.currentState.state == PlaybackStateCompat.STATE_BUFFERING
    if (viewModel.isCurrentEpisodePlaying()) {
      // Buffering updates and a progress of 0 are skipped, so the last shown position stays in
      // place until a real position arrives.
      if (!isBuffering && progress > 0L) {
        viewModel.playerUiStateFlow.value = viewModel.playerUiStateFlow.value.copy(
          playbackState = player.currentState.toPlaybackState(),
          duration = duration,
          progress = progress
        )
      }
    } else {
      viewModel.playerUiStateFlow.value = viewModel.buildPlayerUiState()
    }
  }

  override fun onError(player: PlaybackConnection, exception: Throwable?) {
    // DO NOTHING
  }
}
