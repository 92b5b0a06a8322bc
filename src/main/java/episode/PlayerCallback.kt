package episode

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import player.MediaItemsSource

class PlayerCallback(
  private val viewModel: EpisodeDetailsViewModel,
): MediaItemsSource {
  override fun onPlaybackStateChanged(player: PlayerSource, state: PlaybackStateCompat) {
    if (viewModel.isCurrentEpisodePlaying()) {
      viewModel.playerUiStateFlow.value = viewModel.playerUiStateFlow.value?.copy(
        itemId = (player as DefaultPlayerSource).metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.toIntOrNull() ?: -1,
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

  override fun onMetadataChanged(player: PlayerSource, metadata: MediaMetadataCompat) {
    // DO NOTHING
  }

  override fun onPlayingChanged(player: PlayerSource, isPlaying: Boolean) {
    // DO NOTHING
  }

  override fun onProgress(player: PlayerSource, progress: Long, duration: Long) {
    val isBuffering = (player as DefaultPlayerSource).playbackState.state == PlaybackStateCompat.STATE_BUFFERING
    if (viewModel.isCurrentEpisodePlaying()) {
      if (!isBuffering && progress > 0L) {
        viewModel.playerUiStateFlow.value = viewModel.playerUiStateFlow.value?.copy(
          playbackState = player.playbackState.toPlaybackState(),
          duration = duration,
          progress = progress
        )
      }
    } else {
      viewModel.playerUiStateFlow.value = viewModel.buildPlayerUiState()
    }
  }

  override fun onError(player: PlayerSource, exception: Throwable) {
    // DO NOTHING
  }
}
