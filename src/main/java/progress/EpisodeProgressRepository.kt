/*
 * Listens to the playback controller and saves the current episode's progress through
 * UserRepository. Playback state callbacks keep an isPlaying flag, and a save happens on the step
 * from playing or buffering to paused or stopped. Position callbacks save once the position has
 * moved SAVE_INTERVAL_MS away from the last saved one. Saves run in the given scope, so callbacks
 * never wait on the repository.
 */
package progress

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.feed.EpisodeProgress
import app.playback.PlaybackConnection
import app.playlist.UserRepository
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import player.MediaItemsSource
import player.PlaybackController

/**
 * Saves how far the playing episode has got, locally and on the backend: every [SAVE_INTERVAL_MS] of
 * listening, and when playback pauses or the episode ends.
 */
class EpisodeProgressRepository(
    private val async: CoroutineScope,
    playbackController: PlaybackController,
    private val userRepository: UserRepository
) : MediaItemsSource {
    private var isPlaying = false
    /**
     * Holds the position of the last save, or the baseline set when a position belonged to a
     * different item; distances are measured from it.
     */
    private var savedPosition = 0L

    init {
        playbackController.addObserver(this)
    }

    override fun onPlaybackStateChanged(player: PlaybackConnection, state: PlaybackStateCompat) {
        when (state.state) {
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> isPlaying = true
            PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED -> {
                // Saves only on the step out of playing, so repeated pauses write once; any other
                // state leaves the flag as it was.
                if (isPlaying) save(player.currentItem, state.position)
                isPlaying = false
            }
        }
    }

    override fun onPositionChanged(player: PlaybackConnection, position: Long, duration: Long) {
        // the session sends a new item's position before its metadata: it is the queue's active item that was measured
        val measured = player.mediaController?.queue?.find { it.queueId == player.currentState.activeQueueItemId }?.description?.mediaId
        // Example: savedPosition 30000 and position 40000 are 10000 apart, so the position is
        // saved. Because of abs, a 10-second seek back saves too.
        if (measured != player.currentItem?.description?.mediaId) savedPosition = position
        else if (isPlaying && abs(position - savedPosition) >= SAVE_INTERVAL_MS) save(player.currentItem, position)
    }

    override fun onConnectedChanged(player: PlaybackConnection, isConnected: Boolean) = Unit

    override fun onMetadataChanged(player: PlaybackConnection, metadata: MediaMetadataCompat?) = Unit

    override fun onError(player: PlaybackConnection, error: Throwable?) = Unit

    private fun save(item: MediaMetadataCompat?, position: Long) {
        val episodeId = item?.description?.mediaId?.toIntOrNull() ?: return
        val duration = item.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        // With a media id that is not a number, or without a positive duration, nothing is saved
        // and savedPosition stays put.
        if (duration <= 0) return
        savedPosition = position
        val progress = EpisodeProgress(
            episodeId,
            timeLeft = ((duration - position).coerceAtLeast(0) / 1000.0).roundToInt(),
            durationSeconds = (duration / 1000.0).roundToInt()
        )
        async.launch {
            try {
                userRepository.processEpisodeProgress(progress)
            } catch (e: Exception) {
                Logger.error(e, "Saving the progress of episode $episodeId failed")
            }
        }
    }

    private companion object {
        const val SAVE_INTERVAL_MS = 10_000L
    }
}
