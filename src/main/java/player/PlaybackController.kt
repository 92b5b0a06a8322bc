/*
 * Wraps a PlaybackConnection as a PlaybackControl, forwarding transport calls and reading state,
 * position and duration from it. A MutableStateFlow of PlaybackStateForId feeds two derived flows:
 * progressFlow maps each state to a PlayerInfo, and episodeFlow looks up the current episode. The
 * user's playback speed is applied before play() and before playEpisode(), whether or not it
 * autoplays.
 */
package player

import android.support.v4.media.session.PlaybackStateCompat
import errors.ErrorTracker
import app.feed.ContentItem
import app.playlist2.PlayerInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import app.playback.PlaybackConnection
import playback.PlaybackControl
import app.playlist.PodcastRepository
import app.playlist.StatisticsRepository
import app.playlist.UserSettings
import app.tracking.EventTracker

class PlaybackController(val userSettingRepo: UserSettings,
                         val pinchPlayer: PlaybackConnection,
                         val adjustTracker: EventTracker,
                         val appStatisticRepo: StatisticsRepository,
                         val errorTracker: ErrorTracker,
                         val podcastRepo: PodcastRepository) : PlaybackControl {

    /**
     * Both progressFlow and episodeFlow are derived from this flow.
     */
    val playerState = MutableStateFlow(PlaybackStateForId())
    val progressFlow = playerState.map { ps ->
        PlayerInfo(ps.mediaItemId, ps.playbackState)
    }
    /**
     * distinctUntilChanged makes the repository lookup run only when the item id changes, not on
     * every state update for the same id.
     */
    val episodeFlow = playerState
        .map { ps -> ps.mediaItemId }
        .distinctUntilChanged()
        .map {
            // -1 means there is no current episode
            if (it == -1) {
                null
            } else {
                try {
                    // Only the first emission is taken; any exception becomes null, so a failed
                    // lookup emits null instead of ending the flow.
                    podcastRepo.getEpisode(it).firstOrNull()
                } catch (c: Exception) {
                    null
                }
            }
        }

    init {
        // Registered at construction, so observation starts as soon as the controller exists.
        pinchPlayer.addObserver(PlayerCallbacks(this))
    }

    override fun getMetadata() = pinchPlayer.currentItem
    override fun addObserver(observer: MediaItemsSource) {
        pinchPlayer.addObserver(observer)
    }
    fun removeObserver(observer: MediaItemsSource) = pinchPlayer.removeObserver(observer)

    override val playbackState: PlaybackStateCompat
        get() = pinchPlayer.currentState

    override fun getPosition() = pinchPlayer.currentPosition
    override fun getDuration() = pinchPlayer.duration
    /**
     * Clamped to zero, e.g. duration 1000 and position 1200 gives -200, returned as 0.
     */
    fun playbackRemainingMillis() = (getDuration() - getPosition()).coerceAtLeast(0)

    override fun isPlaying(): Boolean {
        val state = pinchPlayer.currentState
        // Buffering counts as playing.
        return state.state == PlaybackStateCompat.STATE_PLAYING ||
                state.state == PlaybackStateCompat.STATE_BUFFERING
    }

    fun playEpisode(episode: ContentItem.Episode, autoPlay: Boolean) {
        applyPlaybackSpeed()
        val id = episode.id.toString()
        if (autoPlay) {
            pinchPlayer.playEpisode(id)
        } else {
            // Prepares the episode without starting playback.
            pinchPlayer.prepareEpisode(id)
        }
    }

    override fun pause() = pinchPlayer.pause()

    override fun play() {
        applyPlaybackSpeed()
        pinchPlayer.play()
    }

    override fun seekTo(position: Long) = pinchPlayer.seekTo(position)

    fun applyPlaybackSpeed() {
        val speed = userSettingRepo.getPlaybackSpeed()
        // When mediaController is null, the speed is silently not applied.
        pinchPlayer.mediaController?.transportControls
                ?.setPlaybackSpeed(speed)
    }

}
