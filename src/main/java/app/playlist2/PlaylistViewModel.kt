/*
 * Builds the playlist screen's state and handles its user actions. The selected playlist's
 * episodes are enriched step by step with time left from the user item map, the player's progress,
 * the edit-mode flag and the selected ids. The result is combined with the load state, the remote
 * playlist, the pull-to-refresh flag and the tracking flag into one LiveData UI state. `refresh()`
 * drives the load state from Loading to Success or Idle. Edit mode is held in `reorderPending`,
 * and leaving it saves the order from the latest UI state. Tapping play either pauses or resumes
 * the current item, or makes this playlist the queue starting at the tapped episode.
 */
package app.playlist2

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import galnolia.data.watcher.UserDataChange
import galnolia.data.watcher.UserDataWatcher
import analytics.Screen
import analytics.Tracker
import app.analytics.events.EpisodePlayEvent
import app.common.UiMessage
import app.core.OneShotEvent
import app.feed.ContentItem
import app.feed.StatefulItem
import app.playlist.PlaylistApi
import app.playlist.StatisticsRepository
import app.playlist.UserRepository
import app.navigation.Navigator
import app.player.PlayerAction
import nl.selsaren.galnolia.ui.option.OptionDisplayMode
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.player.PlaybackState
import format.DateFormatter
import player.PaywallManager
import player.PlaybackController
import player.PlaybackStore
import queue.QueueProgression
import queue.QueueFactory
import errors.ErrorTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class PlaylistViewModel(
    internal val navigator: Navigator,
    private val player: PlaybackController,
    internal val playlistRepo: PlaylistApi,
    userRepo: UserRepository,
    internal val paywallManager: PaywallManager,
    private val tracker: Tracker,
    internal val errorTracker: ErrorTracker,
    userDataWatcher: UserDataWatcher,
    appStatisticRepo: StatisticsRepository,
    private val queueManager: PlaybackStore,
    private val queueLoaderFactory: QueueFactory
) : ViewModel() {

    /**
     * Kept so that `refresh()` can tell whether a load is still active and avoid starting a second
     * one.
     */
    internal var refreshJob: Job? = null
    private var queueJob: Job? = null
    private var playJob: Job? = null
    internal var pullJob: Job? = null
    internal var reorderJob: Job? = null

    /**
     * Starts as Loading. `refresh()` sets it to Success on success or Idle on failure. Only a
     * Success value is later rewritten into Outdated, Edit or ShowHowTo.
     */
    private val playlistState = MutableStateFlow<PlaylistActionState>(PlaylistActionState.Loading)
    /**
     * True while edit mode is on. It sets `isInEditMode` on every episode and turns
     * pull-to-refresh off.
     */
    private val reorderPending = MutableStateFlow(false)
    /**
     * Written only by `setIsSwiping`, not by `refresh()`, so it reflects an active swipe rather
     * than a load.
     */
    private val refreshing = MutableStateFlow(false)

    /**
     * True only when neither flag is set. For example, edit mode on with no swipe gives `!true &&
     * !false = false`. Repeated equal values are not re-emitted.
     */
    val pullToRefreshEnabled: Flow<Boolean> = reorderPending.combine(refreshing) { a, b -> !a && !b }.distinctUntilChanged()

    /**
     * Adds time left, playback state and edit mode to each episode, then applies the selected ids
     */
    val playlistWithEpisodes: Flow<PlaylistWithEpisodes> =
        PlaylistEpisodesFlow(playlistRepo.observeSelectedPlaylist()).combine(
            userRepo.getItemMapFlow()
        ) { response, itemMap ->
            response.copy(
                episodes = response.episodes.map {
                    // Episodes with no entry in the item map get a null `timeLeft`.
                    it.copy(timeLeft = itemMap[it.itemId]?.timeLeft)
                }
            )
        }.combine(
            player.progressFlow
        ) { response, player ->
            response.copy(
                episodes = response.episodes.map {
                    it.copy(
                        playbackState = if (player.currentId == it.itemId) {
                            player.playbackState
                        } else {
                            PlaybackState.NONE
                        }
                    )
                }
            )
        }.combine(
            reorderPending
        ) { response, reorderPending ->
            response.copy(
                episodes = response.episodes.map {
                    // Every episode gets the same flag, so the first episode's flag speaks for the
                    // whole list.
                    it.copy(isInEditMode = reorderPending)
                }
            )
        }.combine(
            playlistRepo.observeSelectedIds()
        ) { response, selectedEpisodes ->
            EpisodeSelectionMapper()(response, selectedEpisodes)
        }

    /**
     * `combine` emits only after all five flows have each emitted at least once. `asLiveData`
     * collects the flow only while the LiveData has active observers.
     */
    val playlistUiState: LiveData<PlaylistUIState> = combine(
        playlistState,
        playlistWithEpisodes,
        playlistRepo.observeRemotePlaylists(),
        pullToRefreshEnabled,
        appStatisticRepo.trackingFlow
    ) { playlistState, playlistWithEpisodes, otherPlaylist, pullToRefreshEnabled, trackingEnabled ->
        val editModeEnabled = playlistWithEpisodes.episodes.firstOrNull()?.isInEditMode ?: false
        // Loading and Idle are never rewritten; they fall through to the else branch unchanged. An
        // empty episode list counts as not in edit mode.
        val savedPlaylistState = playlistState as? PlaylistActionState.Success

        // The branch order sets priority: Outdated beats Edit, which beats ShowHowTo. For example,
        // a remote playlist with the current id during edit mode shows Outdated.
        val customPlaylistState = when {
            // If the remote playlist has the same id as the active playlist, display 'Outdated'
            savedPlaylistState != null && otherPlaylist != null && otherPlaylist.id == playlistWithEpisodes.id -> {
                savedPlaylistState.copy(successStatus = PlaylistAction.Outdated)
            }
            // Episodes are being reordered (edit mode active)
            savedPlaylistState != null && editModeEnabled -> {
                savedPlaylistState.copy(successStatus = PlaylistAction.Edit)
            }
            // Show the how-to when the statistic flag is off and the playlist has episodes
            savedPlaylistState != null && !trackingEnabled && playlistWithEpisodes.episodes.isNotEmpty() -> {
                savedPlaylistState.copy(successStatus = PlaylistAction.ShowHowTo)
            }
            // Otherwise keep the state as it is
            else -> {
                playlistState
            }
        }

        PlaylistUIState(
            state = customPlaylistState,
            playlistWithEpisodes = playlistWithEpisodes,
            enablePullToRefresh = pullToRefreshEnabled,
        )
    }.distinctUntilChanged().asLiveData()

    /**
     * The mutable LiveData is internal so code in this module can post messages, while the UI only
     * sees the read-only `messages`.
     */
    internal val _messages = MutableLiveData<OneShotEvent<UiMessage>>()
    val messages: LiveData<OneShotEvent<UiMessage>> = _messages

    internal val _links = MutableLiveData<OneShotEvent<ContentItem.Link>>()
    val links: LiveData<OneShotEvent<ContentItem.Link>> = _links

    /**
     * Merged with the watcher's changes into one stream. Without a replay or buffer, `emit`
     * suspends until every current collector takes the value, and the value is dropped if there
     * are none.
     */
    internal val userDataChannel = MutableSharedFlow<UserDataChange>()
    val userDataChanges: Flow<UserDataChange> = merge(userDataChannel, userDataWatcher.changes())

    init {
        // The first load starts as soon as the view model is built, so the state is Loading before
        // the UI first observes it.
        refresh()

        viewModelScope.launch {
            SetupPendingTriggerCoroutine(this@PlaylistViewModel).invokeSuspend()
        }
    }

    internal val selectedIds: MutableSet<Int> = LinkedHashSet()

    fun savePlaylistOrderIfPending() {
        // The flag is cleared first, so a repeated call saves nothing. The order comes from the
        // LiveData's last held value; if nothing has been emitted yet, nothing is saved.
        if (reorderPending.value) {
            reorderPending.value = false
            playlistUiState.value?.let { state ->
                state.playlistWithEpisodes?.let {
                    viewModelScope.launch { SavePlaylistOrderCoroutine(it, this@PlaylistViewModel).invokeSuspend() }
                }
            }
        }
    }

    /**
     * Suspends until the episode flow emits. Returns false when the stored queue state is not a
     * `QueueProgression`.
     */
    suspend fun isPlaylistQueued(): Boolean {
        val playlist = playlistWithEpisodes.first()
        return (queueManager.loadState() as? QueueProgression)?.id == playlist.id
    }

    fun refresh() {
        // A finished or cancelled job counts as not running, so a new refresh may start.
        val job = refreshJob
        // Only start a new refresh when none is running
        if (job == null || !job.isActive) {
            playlistState.value = PlaylistActionState.Loading
            refreshJob = viewModelScope.launch {
                try {
                    playlistRepo.refreshSelectedPlaylistEpisodes()
                    playlistState.value = PlaylistActionState.Success()
                } catch (e: Exception) {
                    playlistState.value = PlaylistActionState.Idle
                    errorTracker.trackError(
                        screen = Screen.Playlist,
                        message = R.string.error_user_generic
                    )
                }
            }
        }
    }

    /**
     * The paged queue is built from the `countPlaylists()` result and the tapped episode's id,
     * then stored together with that episode.
     */
    private suspend fun setPlaylistAsQueue(streamItem: ContentItem.Episode) {
        val cache = playlistRepo.countPlaylists()
        val queue = queueLoaderFactory.createPagedQueue(cache, streamItem.id)
        queueManager.saveEpisodeState(episode = streamItem, repo = queue)
    }

    /**
     * Trace: if the tapped id is the current media and it is playing, the player pauses and
     * nothing is tracked. If it is paused and this playlist is the queue, playback resumes.
     * Otherwise, or for a different id, this playlist becomes the queue. Every path except pausing
     * logs a play event.
     */
    suspend fun startOrPausePlayback(streamItem: StatefulItem.StatefulEpisode) {
        val id = streamItem.itemId.toString()
        when (player.getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {
            id -> {
                if (player.isPlaying()) {
                    player.pause()
                    return
                } else if (isPlaylistQueued()) {
                    player.play()
                } else {
                    setPlaylistAsQueue(streamItem.item)
                }
                trackPlay(streamItem.item)
            }
            else -> {
                setPlaylistAsQueue(streamItem.item)
                trackPlay(streamItem.item)
            }
        }
    }

    fun trackPlay(episode: ContentItem.Episode) {
        tracker.track(
            EpisodePlayEvent(
                screen = Screen.Playlist,
                podcastTitle = episode.podcastTitle,
                episodeId = episode.id,
                episodeTitle = episode.title,
                publicationDate = DateFormatter.format(episode.datePublished)
            )
        )
    }

    /** The playlists overview, to select another playlist. */
    fun selectButtonClicked() = navigator.showSelectPlaylist()

    /** Without a connection the downloads can still be played. */
    fun settingsButtonClicked() = navigator.openDownloads()

    /** Edit mode on; or off, saving the new order. */
    fun editPlaylist() {
        // Acts as a toggle: the first call turns edit mode on, the next call turns it off and
        // saves the order.
        if (reorderPending.value) savePlaylistOrderIfPending() else reorderPending.value = true
    }

    /** Leaves edit mode (back press, leaving the screen), saving the new order. */
    fun clearSelection() = savePlaylistOrderIfPending()

    /** Pull to refresh is off while an episode is swiped. */
    fun setIsSwiping(isSwiping: Boolean) {
        // While a swipe is active, `pullToRefreshEnabled` is false.
        refreshing.value = isSwiping
    }

    /** Checks whether the playlist changed elsewhere (the screen is shown again). */
    fun triggerRefresh() {
        viewModelScope.launch { triggerRefreshPendingPlaylist() }
    }

    /** Takes the playlist as it is on the server when it changed there. */
    fun refreshOutdatedPlaylist() {
        viewModelScope.launch {
            // Both steps run in order in one coroutine, so the refresh starts only after the
            // commit returns.
            commitPendingPlaylistCoroutine(this@PlaylistViewModel)
            triggerRefreshPendingPlaylist()
        }
    }

    fun checkOfferButtonClicked() {
        viewModelScope.launch { checkOfferButtonSuspend() }
    }

    fun onPlayerClickEvent(episode: StatefulItem.StatefulEpisode, action: PlayerAction) {
        // The handler object is created per click and then invoked as a function inside the
        // launched coroutine.
        viewModelScope.launch { PlayerClickHandler(this@PlaylistViewModel, episode, action)() }
    }

    fun onOptionsClicked(episode: StatefulItem.StatefulEpisode) =
        navigator.openEpisode(episode.item.id, OptionDisplayMode.Full)

    fun toggleStarred(episode: StatefulItem.StatefulEpisode) {
        viewModelScope.launch { ToggleStarredCoroutine(this@PlaylistViewModel, episode).invokeSuspend() }
    }
}
