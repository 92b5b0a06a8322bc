package player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.sleeptimer.SleepTimerSetting
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import playback.DefaultPlayer
import playback.Player

class PlayerEventListener(val queueManager: QueueManagerImp) : PlayerListener {
    override fun onPositionChanged(player: Player, position: Long, duration: Long) {

    }

    override fun onPlaybackStateChanged(player: Player?, state: PlaybackStateCompat) {
        if (state.state == PlaybackStateCompat.STATE_STOPPED) {
            val index = (player as DefaultPlayer).currentMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                ?.toIntOrNull()
            if (index != null) {
                queueManager.scope.launch {
                    val setting = queueManager.sleepTimer.currentSetting().first()
                    if (setting is SleepTimerSetting.SingleItem) {
                        queueManager.sleepTimer.reset()
                        return@launch
                    }
                    queueManager.startNextAllowedEpisode(index)
                }
            }
        }
    }

    override fun onMetadataChanged(player: Player, metadata: MediaMetadataCompat?) {
    }

    override fun onIsPlayingChanged(player: Player?, isPlaying: Boolean) {
        if (isPlaying) {
            // stop all the currently waiting loadLastActiveItem requests
            queueManager.job?.cancel()
            queueManager.job = queueManager.scope.launch {
                try {
                    val id = queueManager.userRepo.activeEpisodeId().first { it != -1 }
                    val episode = queueManager.podcastRepo.episode(id).first()
                    if (queueManager.player.currentItem() == null) {
                        queueManager.player.setItem(episode, false)
                    }
                } catch (e: Exception) {
                    Logger.error(e, "loadLastActiveItem failed")
                }
            }
        }
    }

    override fun onPlayerError(player: Player, e: Throwable?) {

    }
}
