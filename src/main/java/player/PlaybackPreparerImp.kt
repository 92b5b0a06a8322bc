/*
 * Turns media-session prepare requests into a queue the playback controller can start. Search and
 * media-id requests each launch a coroutine on the given scope. The coroutine resolves an episode
 * through the repositories and attaches the user's saved remaining time from userRepo. It then
 * builds metadata and a queue and passes them to playbackController.onPlaylistReady on
 * mainDispatcher. Exceptions inside the coroutine are logged and forwarded to
 * playbackController.onError. URI and plain prepare requests do nothing, and custom commands are
 * not handled.
 */
package player

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.PlaybackStateCompat
import app.feed.ContentItem.Episode
import app.feed.StatefulItem.StatefulEpisode
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.SearchRepository
import app.playlist.UserRepository
import audio.mapping.MediaIds
import audio.mapping.toMediaMetadata
import audio.mapping.toPositionMs
import audio.mapping.toQueue
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import session.PlaybackPreparer
import session.PlaylistCallback

class PlaybackPreparerImp(
    private val playbackController: PlaylistCallback,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val playlistRepo: PlaylistApi,
    private val userRepo: UserRepository,
    private val searchRepo: SearchRepository,
    private val podcastRepo: PodcastRepository,
) : PlaybackPreparer(playbackController) {

    override
    fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) = Unit

    override
    /**
     * Nothing happens for a logged-out user or a query that resolves to no episode; neither case
     * calls onError or onPlaylistReady.
     */
    fun onPrepareFromSearch(query: String, playWhenReady: Boolean, audio: Bundle?) {
        scope.launch {
            try {
                // first() reads only the current login value and does not keep observing the flow.
                if (userRepo.isLoggedInFlow().first()) {
                    val stateFull = resolveEpisodeForQuery(query) ?: return@launch

                    Logger.info("onPrepareFromSearch loading item : ${stateFull.title}:")
                    // With no watch item, timeLeft is null and StatefulEpisode is built without
                    // saved progress.
                    val wItem = userRepo.watchItem(stateFull.id).first()
                    val stateItem = StatefulEpisode(stateFull, timeLeft = wItem?.timeLeft)

                    val metaData = stateItem.item.toMediaMetadata().build()

                    val position = stateItem.elapsed.toPositionMs()
                    val queue = metaData.toQueue()

                    // Only the controller callback is moved to mainDispatcher; the repository
                    // reads above run on the scope's own dispatcher.
                    withContext(mainDispatcher) {
                        playbackController.onPlaylistReady(
                            playlist = queue,
                            metadata = metaData,
                            playWhenReady = playWhenReady,
                            startPositionMs = position
                        )
                    }
                }
            } catch (ex: Exception) {
                Logger.info("onPrepareFromSearch failed with exception: $ex")
                // onError is called from the scope's dispatcher, not inside
                // withContext(mainDispatcher).
                playbackController.onError(ex)
            }
        }
    }

    override fun onPrepare(playWhenReady: Boolean) = Unit

    override
    fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, audio: Bundle?) {
        // An id that parseId cannot read yields null, so the request is dropped without logging or
        // calling onError.
        MediaIds.parseId(mediaId)?.also {
            scope.launch {
                try {
                    val id = podcastRepo.getEpisode(it).first()

                    val watchItem = userRepo.watchItem(id.id).first()
                    val stateful = StatefulEpisode(id, timeLeft = watchItem?.timeLeft)
                    // Falls back to the full duration when there is no saved time left, e.g.
                    // timeLeft null and duration 1800 gives 1800.
                    val fullyPlayed = stateful.timeLeft ?: stateful.duration
                    val metaData = stateful.item.toMediaMetadata().build()
                    val queue = metaData.toQueue()
                    // Only a zero result, such as timeLeft 0, sends a null start position; any
                    // other value, like 1800, resumes from elapsed.toPositionMs().
                    val position = if (fullyPlayed == 0) null else stateful.elapsed.toPositionMs()

                    withContext(mainDispatcher) {
                        playbackController.onPlaylistReady(
                            playlist = queue, metadata = metaData,
                            startPositionMs = position,
                            playWhenReady = playWhenReady
                        )
                    }
                } catch (ex: Exception) {
                    Logger.error("onPrepareFromMediaId failed with exception: $ex ")
                    playbackController.onError(ex)
                }
            }
        }
    }

    // A query matching a playlist title plays that playlist's first episode, otherwise the first search hit
    private suspend fun resolveEpisodeForQuery(query: String): Episode? {
        // Title match ignores case, and the first matching playlist in the list wins.
        val playlistByTitle = playlistRepo.observeAllPlaylists().first().find { it.title.equals(query, true) }
        return if (playlistByTitle != null) {
            // A matching playlist with no episodes yields null rather than falling back to a
            // search.
            searchPlaylist(playlistByTitle.id)
        } else
            searchForEpisode(query)
    }

    /**
     * Flags are combined with bitwise or so the session advertises all four prepare and play
     * actions.
     */
    override fun getSupportedPrepareActions(): Long =
        PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

    override
    fun onCommand(
        player: Player,
        command: String,
        extras: Bundle?,
        cb: ResultReceiver?
    ): Boolean {
        // Returning false reports the command as not handled.
        return false
    }

    /**
     * Takes the top voice-search hit, or null when the search returns nothing.
     */
    private suspend fun searchForEpisode(query: String): Episode? = searchRepo.searchByVoice(query).firstOrNull()

    private suspend fun searchPlaylist(id: Int): Episode? = playlistRepo.observePlaylist(id)
        .first().episodes.firstOrNull()
}
