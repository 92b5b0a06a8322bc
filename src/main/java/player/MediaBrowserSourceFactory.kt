/*
 * Builds a PlaybackPreparerImp for each PlaylistCallback it receives. Every preparer gets the same
 * scope, dispatcher and repositories held by this factory, so only the callback differs between
 * them.
 */
package player

import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.SearchRepository
import app.playlist.UserRepository
import browse.PreparerFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import session.PlaybackPreparer
import session.PlaylistCallback

class MediaBrowserSourceFactory(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val playlistRepo: PlaylistApi,
    private val userRepo: UserRepository,
    private val searchRepo: SearchRepository,
    private val podcastRepo: PodcastRepository
) : PreparerFactory {

    /**
     * Each call returns a new preparer and nothing is cached, so the caller must keep the instance
     * it needs.
     */
    override fun create(playbackController: PlaylistCallback): PlaybackPreparer {
        return PlaybackPreparerImp(
            playbackController,
            scope,
            mainDispatcher,
            playlistRepo,
            userRepo,
            searchRepo,
            podcastRepo
        )
    }
}
