package player

import app.playlist.PlaylistApi
import app.playlist.PodcastPreferencesDataSource
import app.playlist.SearchRepository
import app.playlist.UserRepository
import browse.PlaybackPreparer
import browse.PreparerFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import playback.PlaybackController

class MediaBrowserSourceFactory(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val playlistRepo: PlaylistApi,
    private val userRepo: UserRepository,
    private val searchRepo: SearchRepository,
    private val podcastRepo: PodcastPreferencesDataSource
) : PreparerFactory {

    override fun create(playbackController: PlaybackController): PlaybackPreparer {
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
