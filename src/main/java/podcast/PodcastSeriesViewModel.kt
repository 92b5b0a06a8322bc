/*
 * Builds the screen state for one podcast series as a paged episode list and a podcast header.
 * Each is enriched step by step with listening progress, preferences, player state and, for
 * episodes, starred ids. Each combine stage re-maps the latest values whenever any source emits,
 * and emits nothing until every source has emitted once. Both results are exposed as LiveData, and
 * a preferences refresh starts once at creation.
 */
package podcast

import analytics.Tracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.feed.ContentItem
import app.feed.EpisodeProgress
import app.feed.PodcastPreferences
import app.feed.StatefulItem
import app.playlist.DownloadApi
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.UserRepository
import app.playlist2.PlayerInfo
import audio.mapping.toEpisodeItem
import errors.ErrorTracker
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.navigation.Navigator
import nl.selsaren.galnolia.ui.player.PlaybackState
import player.PlaybackController
import player.PlaybackStore
import queue.QueueFactory
import queue.PodcastQueue

class PodcastSeriesViewModel(
    internal val podcastId: Int,
    podcastRepo: PodcastRepository,
    userRepo: UserRepository,
    internal val podcastPreferencesRepo: DownloadApi,
    val mainNavigator: Navigator,
    val errorTracker: ErrorTracker,
    private val tracker: Tracker,
    internal val player: PlaybackController,
    internal val playlistRepo: PlaylistApi,
    internal val queueManager: PlaybackStore,
    internal val queueLoaderFactory: QueueFactory,
) : ViewModel() {
    private val cache = podcastRepo.getPreferencesCache(podcastId)

    private val podcastPreferences = podcastPreferencesRepo.getPodcastPreferencesStream(podcastId)

    val pendingIds = mutableSetOf<Int>()

    /**
     * Only updates carrying this podcastId pass, so observers receive this id each time that
     * podcast's preferences change.
     */
    val podcastUpdates: LiveData<Int> = podcastPreferencesRepo.getPreferencesUpdates()
        .filter { it == podcastId }
        .asLiveData()

    val episodes = cache.episodeFlow
        .cachedIn(viewModelScope)
        .combine(userRepo.getItemMapFlow()) { episodes: PagingData<ContentItem>, progress: Map<Int, EpisodeProgress> ->
            episodes.map {
                // The cast requires every item in the episode flow to be a ContentItem.Episode;
                // any other subtype throws here.
                val episode = (it as ContentItem.Episode).toEpisodeItem()
                // With progress {7 to an entry with timeLeft 120}, episode 7 gets 120 and episode
                // 8 gets null.
                episode.copy(timeLeft = progress[episode.item.id]?.timeLeft)
            }
        }
        .combine(podcastPreferences) { episodes: PagingData<StatefulItem.StatefulEpisode>, prefs: PodcastPreferences ->
            episodes.map {
                it.copy(podcastView = prefs.podcastView, newestListenDate = prefs.newestListenDate)
            }
        }
        .combine(player.progressFlow) { episodes: PagingData<StatefulItem.StatefulEpisode>, episodePlayerState: PlayerInfo ->
            episodes.map {
                // Only the episode matching the player's current id takes the player's state;
                // every other episode is reset to NONE.
                it.copy(playbackState = if (episodePlayerState.currentId == it.itemId) episodePlayerState.playbackState else PlaybackState.NONE)
            }
        }
        .combine(playlistRepo.observeSelectedIds()) { episodes: PagingData<StatefulItem.StatefulEpisode>, ids: List<Int> ->
            episodes.map {
                it.copy(
                    isStarred = ids.contains(it.itemId),
                )
            }
        }
        .asLiveData()

    val podcastStateful = cache.podcastFlow
        .combine(userRepo.isSavedFlow(podcastId)) { podcast: StatefulItem.StatefulPodcast, subscribed: Boolean ->
            podcast.copy(subscribed = subscribed)
        }
        .combine(podcastPreferences) { podcast: StatefulItem.StatefulPodcast, preferences: PodcastPreferences ->
            podcast.copy(preferences = preferences)
        }
        .combine(player.progressFlow) { podcast: StatefulItem.StatefulPodcast, episodePlayerState: PlayerInfo ->
            val firstEpisodeId = podcast.episodeIds.firstOrNull()
            // For podcastId 3, a PodcastQueue for podcast 3 and episodeIds [10, 11], current id 10
            // gives true and 11 gives false. Empty episodeIds gives a null first id, which never
            // matches.
            val isPlaying = isQueuedFromPodcast(firstEpisodeId, episodePlayerState.currentId)
            podcast.copy(
                playbackState = if (isPlaying) episodePlayerState.playbackState else PlaybackState.NONE,
            )
        }
        .asLiveData()

    internal suspend fun isQueuedFromPodcast(firstEpisodeId: Int?, currentId: Int): Boolean {
        // This suspend call runs again on every player progress emission.
        val queueState = queueManager.loadState()
        // Any other queue type casts to null, which never equals podcastId.
        val isPodcastQueue = (queueState as? PodcastQueue)?.podcastId == podcastId
        return isPodcastQueue && firstEpisodeId == currentId
    }

    init {
        // Tied to viewModelScope, so the refresh is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            refreshPreferences()
        }
    }
}
