/*
 * Builds a PodcastSeriesViewModel for one podcast. The podcast id arrives as the first Koin
 * parameter, and the ten other dependencies are fetched from the container into typed locals
 * before the constructor call. Every lookup is unqualified, so the view model can be created only
 * once all ten types are bound.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import errors.ErrorTracker
import app.navigation.Navigator
import org.koin.core.definition.Definition
import player.PlaybackController
import player.PlaybackStore
import app.playlist.DownloadApi
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.UserRepository
import podcast.PodcastSeriesViewModel
import queue.QueueFactory

/**
 * The destructured podcastId is the first value in the parameters holder, so callers must pass an
 * Int there or creation fails; the constructor takes downloadApi before navigator, unlike the
 * lookup order, so keep the positions aligned when editing.
 */
val PodcastSeriesViewModelDefinition: Definition<PodcastSeriesViewModel> = { (podcastId: Int) ->
    val podcastPreferences: PodcastRepository = get(PodcastRepository::class, null, null)
    val userRepository: UserRepository = get(UserRepository::class, null, null)
    val navigator: Navigator = get(Navigator::class, null, null)
    val errorTracker: ErrorTracker = get(ErrorTracker::class, null, null)
    val tracker: Tracker = get(Tracker::class, null, null)
    val downloadApi: DownloadApi = get(DownloadApi::class, null, null)
    val playbackController: PlaybackController = get(PlaybackController::class, null, null)
    val playlistApi: PlaylistApi = get(PlaylistApi::class, null, null)
    val playbackStore: PlaybackStore = get(PlaybackStore::class, null, null)
    val queueFactory: QueueFactory = get(QueueFactory::class, null, null)
    PodcastSeriesViewModel(
        podcastId,
        podcastPreferences,
        userRepository,
        downloadApi,
        navigator,
        errorTracker,
        tracker,
        playbackController,
        playlistApi,
        playbackStore,
        queueFactory
    )
}
