/*
 * Drives the queue manager from playback connection events. When playback stops, it starts the
 * next allowed episode unless the sleep timer is set to a single item. When a connection is made,
 * it restores the last active episode into a player that has no metadata. The restore job is
 * stored on the manager so a later connection can cancel it, and position, metadata and error
 * events are ignored.
 */
package player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.playback.PlaybackConnection
import app.sleeptimer.SleepTimerSetting
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger

class PlayerEventListener(val queueManager: QueueManagerImp) : MediaItemsSource {
    override fun onPositionChanged(player: PlaybackConnection, position: Long, duration: Long) {

    }

    override fun onPlaybackStateChanged(player: PlaybackConnection, state: PlaybackStateCompat) {
        if (state.state == PlaybackStateCompat.STATE_STOPPED) {
            // The media ID is parsed as an integer index; a missing or non-numeric ID yields null,
            // and nothing happens.
            val index = player.currentItem?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                ?.toIntOrNull()
            if (index != null) {
                queueManager.scope.launch {
                    val setting = queueManager.sleepTimer.setting.first()
                    // A single-item timer is switched off here, and no next episode is started.
                    if (setting is SleepTimerSetting.SingleItem) {
                        queueManager.sleepTimer.disable()
                        return@launch
                    }
                    queueManager.startNextAllowedEpisode(index)
                }
            }
        }
    }

    override fun onMetadataChanged(player: PlaybackConnection, metadata: MediaMetadataCompat?) {
    }

    override fun onConnectedChanged(player: PlaybackConnection, isConnected: Boolean) {
        if (isConnected) {
            // stop all the currently waiting loadLastActiveItem requests
            queueManager.job?.cancel()
            queueManager.job = queueManager.scope.launch {
                try {
                    // Suspends until an active episode ID other than -1 arrives.
                    val id = queueManager.userRepo.activeEpisodeId().first { it != -1 }
                    val episode = queueManager.podcastRepo.getEpisode(id).first()
                    // Only loads when the player has no metadata, so a reconnect never replaces
                    // what is already loaded.
                    if (queueManager.player.getMetadata() == null) {
                        queueManager.player.playEpisode(episode, false)
                    }
                } catch (e: Exception) {
                    Logger.error(e, "loadLastActiveItem failed")
                }
            }
        }
    }

    override fun onError(player: PlaybackConnection, e: Throwable?) {

    }
}
