/*
 * On every position and playback state callback, checks whether the current episode has passed its
 * threshold, using an EpisodeThresholdSnapshot kept per episode. Once the episode is past it, the
 * snapshot is marked tracked. The episode is then looked up in the given scope, and an
 * EpisodePlayedPastThreshold event is sent.
 */
package progress

import analytics.Screen
import analytics.Tracker
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.analytics.events.EpisodePlayedPastThreshold
import app.playback.PlaybackConnection
import app.playlist.PodcastRepository
import episode.progress.EpisodeThresholdSnapshot
import format.DateFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import player.MediaItemsSource
import player.PlaybackController

/** Reports to analytics, once an episode, that it has been played past three quarters of its length. */
class EpisodeProgressSync(
    private val async: CoroutineScope,
    playbackController: PlaybackController,
    private val tracker: Tracker,
    private val preferencesDataSource: PodcastRepository
) : MediaItemsSource {
    private var snapshot = EpisodeThresholdSnapshot()

    init {
        playbackController.addObserver(this)
    }

    override fun onPositionChanged(player: PlaybackConnection, position: Long, duration: Long) = check(player, position)

    override fun onPlaybackStateChanged(player: PlaybackConnection, state: PlaybackStateCompat) = check(player, state.position)

    override fun onConnectedChanged(player: PlaybackConnection, isConnected: Boolean) = Unit

    override fun onMetadataChanged(player: PlaybackConnection, metadata: MediaMetadataCompat?) = Unit

    override fun onError(player: PlaybackConnection, error: Throwable?) = Unit

    private fun check(player: PlaybackConnection, position: Long) {
        val episodeId = player.currentItem?.description?.mediaId?.toIntOrNull() ?: return
        // A different episode starts a fresh snapshot; the same episode keeps its fields, the
        // tracked flag among them.
        val current = snapshot.takeIf { it.episodeId == episodeId } ?: EpisodeThresholdSnapshot(episodeId)
        // An unknown or zero duration is stored as -1.
        snapshot = current.copy(duration = player.duration.takeIf { it > 0 } ?: -1, progress = position)
        if (!snapshot.pastThreshold) return
        // Marked before the launch, within the callback itself, so the next callback already sees
        // it.
        snapshot = snapshot.copy(tracked = true)
        async.launch {
            try {
                // first() takes the episode's current value; an empty flow throws, and the catch
                // below logs it.
                val episode = preferencesDataSource.getEpisode(episodeId).first()
                // The event always names the player screen, whichever screen is open.
                tracker.track(
                    EpisodePlayedPastThreshold(
                        Screen.Player(), episode.podcastTitle, episode.id, episode.title, DateFormatter.format(episode.datePublished)
                    )
                )
            } catch (e: Exception) {
                Logger.error(e, "Reporting the progress of episode $episodeId failed")
            }
        }
    }
}
