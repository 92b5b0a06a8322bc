/*
 * The view model backs an episode details screen by holding the loaded episode in
 * episodeLiveDataSource, merging player state with the sleep timer setting and turning player
 * control clicks into playback actions. On creation it registers a PlayerCallback with the
 * PlaybackController and launches EpisodeFetchCoroutine for queueIndex. onCleared removes that
 * observer again. Every click runs in one cancellable coroutine that checks the paywall before any
 * action. The action and tracking methods read the current episode value and do nothing while no
 * episode is loaded.
 */
package episode

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Screen
import analytics.Tracker
import format.DateFormatter
import app.analytics.events.EpisodePlayEvent
import app.analytics.events.FollowPodcastEvent
import app.analytics.events.UnfollowPodcastEvent
import app.core.Resource
import app.feed.ContentItem
import app.feed.StatefulItem
import app.player.PlayerAction
import app.player.PlayerUiState
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.UserRepository
import app.playlist.UserSettings
import app.sleeptimer.SleepTimer
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import app.navigation.Navigator
import player.PaywallManager
import player.PlaybackController
import player.PlaybackSpeeds
import player.PlaybackStore
import player.MediaItemsSource
import queue.QueueFactory
import queue.QueueProgression
import queue.QueueLoader
import audio.mapping.toPositionMs
import nl.selsaren.galnolia.ui.episode.QueueBehaviour

/**
 * View model of the episode details screen: holds the episode, the player UI state and
 * handles the actions of the player controls.
 */
class EpisodeDetailsViewModel(
    private val queueIndex: Int,
    val queueBehaviour: QueueBehaviour,
    internal val podcastRepo: PodcastRepository,
    internal val userRepo: UserRepository,
    private val player: PlaybackController,
    private val paywallManager: PaywallManager,
    @JvmField val mainNavigator: Navigator,
    internal val tracker: Tracker,
    internal val userSettingRepo: UserSettings,
    private val sleepTimer: SleepTimer,
    private val playlistRepo: PlaylistApi,
    private val queueManager: PlaybackStore,
    private val queueLoaderFactory: QueueFactory
) : ViewModel() {

    /**
     * Holds the coroutine of the latest click, so a new click cancels an unfinished earlier one
     * instead of running beside it.
     */
    private var playbackJob: Job? = null

    /**
     * Null means no episode, and subscribedPodcast then reports false.
     */
    val currentEpisodeFlow = MutableStateFlow<ContentItem.Episode?>(null)

    /**
     * Every action and tracking method reads this value and returns early while it holds no data.
     */
    internal val episodeLiveDataSource = MutableLiveData<Resource<StatefulItem.StatefulEpisode>>()
    val episodeLiveData: LiveData<Resource<StatefulItem.StatefulEpisode>> = episodeLiveDataSource

    /**
     * Starts with the speed saved in user settings, before any player state arrives.
     */
    val playerUiStateFlow = MutableStateFlow(PlayerUiState(playbackSpeed = userSettingRepo.getPlaybackSpeed()))

    /**
     * Copies the latest sleep timer setting into the player state so the UI observes one object,
     * and combine emits only once both sources have a value.
     */
    val playerUiStateLiveData = playerUiStateFlow.combine(sleepTimer.setting) { playerState, timerSetting ->
        playerState.copy(sleepTimerSetting = timerSetting)
    }.asLiveData()

    /**
     * flatMapConcat switches to the next episode only after the previous inner flow completes.
     */
    @OptIn(FlowPreview::class)
    val subscribedPodcast: LiveData<Boolean> = currentEpisodeFlow
        .flatMapConcat { episode ->
            when (episode == null) {
                // No episode counts as not subscribed.
                true -> flowOf(false)
                false -> userRepo.isSavedFlow(episode.podcastId)
            }
        }
        .asLiveData()

    /**
     * Lazy, so the callback receives this view model when init first reads it.
     */
    private val playerObserver: MediaItemsSource by lazy {
        PlayerCallback(this)
    }

    val scrollOffsetFlow = MutableStateFlow(0)
    val scrollExtentFlow = MutableStateFlow(0)

    /**
     * Offset minus extent, so an offset of 300 and an extent of 120 give 180.
     */
    val bottomOfScreen: LiveData<Int> =
        scrollOffsetFlow
            .combine(scrollExtentFlow) { scrollOffset: Int, scrollExtent: Int -> scrollOffset - scrollExtent }
            .asLiveData()

    init {
        // Paired with removeObserver in onCleared, so the player holds no reference after the
        // screen is gone.
        player.addObserver(playerObserver)

        viewModelScope.launch {
            // Loads the episode and publishes it together with the matching player state
            EpisodeFetchCoroutine(this@EpisodeDetailsViewModel, queueIndex)()
        }
    }

    /**
     * Builds a paged queue sized by the number of playlists, positioned at queueIndex.
     */
    private suspend fun createPlaylistQueue(): QueueProgression =
        queueLoaderFactory.createPagedQueue(playlistRepo.countPlaylists(), queueIndex)

    suspend fun getLoaderForQueueBehaviour(): QueueLoader? = when (queueBehaviour) {
        QueueBehaviour.ALL_EPISODES -> queueLoaderFactory.createQueueLoader()
        QueueBehaviour.PLAYLIST -> createPlaylistQueue()
        // A shared link gets no loader, and saveEpisodeState then receives null.
        QueueBehaviour.SHARED_LINK_EPISODE_QUEUE -> null
    }

    override fun onCleared() {
        player.removeObserver(playerObserver)
    }

    fun isCurrentEpisodePlaying(): Boolean {
        // Missing metadata or a media ID that is not numeric gives null, so the result is false.
        return queueIndex == player.getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.toIntOrNull()
    }

    fun onPlayerClickEvent(playerAction: PlayerAction) {

        // Uses the live speed while playing, otherwise the saved one, and moves to the next option
        // with wrap-around. With three options and the current speed at index 2, (2 + 1) % 3 picks
        // index 0.
        fun cyclePlaybackSpeed() {
            val currentSpeed =
                if (player.isPlaying()) player.playbackState.playbackSpeed else userSettingRepo.getPlaybackSpeed()

            val speedOptions = PlaybackSpeeds.speedOptions
            // An unknown current speed counts as the first option
            val currentSpeedIndex = speedOptions.indexOfFirst { it == currentSpeed }.let { if (it >= 0) it else 0 }
            val newSpeed = speedOptions[(currentSpeedIndex + 1) % speedOptions.size]

            // The speed is saved even when no media controller is available.
            player.pinchPlayer.mediaController?.transportControls?.setPlaybackSpeed(newSpeed)
            userSettingRepo.setPlaybackSpeed(newSpeed.toFloat())
        }

        // Only acts on the episode loaded in the player.
        fun seekToPercentage(percent: Int) {
            if (isCurrentEpisodePlaying()) {
                // Divides before multiplying, so a duration of 90050 ms and 50 percent give 900 *
                // 50 = 45000.
                val duration = player.getDuration() / 100 * percent
                // The UI gets the raw value, while only the seek is clamped at zero.
                playerUiStateFlow.value = playerUiStateFlow.value.copy(progress = duration)
                player.seekTo(duration.coerceAtLeast(0L))
            }
        }

        // Without a loaded episode the click is dropped and the running job is left alone.
        val item = (episodeLiveDataSource.value)?.data?.item ?: return
        playbackJob?.cancel()
        playbackJob = viewModelScope.launch {
            // Intercepts clicks if episode requires verification before playback is allowed
            // Redirects user to Paywall screen
            val paywallUrl = paywallManager.getPaywallUrlOrNull(item)
            if (paywallUrl != null) {
                mainNavigator.openPaywall(paywallUrl)
            } else {
                // NextAction starts or pauses, TogglePlaybackAction cycles the speed and
                // PreviousAction cycles the sleep timer.
                when (playerAction) {
                    PlayerAction.NextAction -> {
                        startOrPausePlayback()
                    }
                    PlayerAction.FastForwardAction -> {
                        if (isCurrentEpisodePlaying())
                            player.pinchPlayer.mediaController?.transportControls?.fastForward()
                    }
                    PlayerAction.RewindAction -> {
                        if (isCurrentEpisodePlaying())
                            player.pinchPlayer.mediaController?.transportControls?.rewind()
                    }
                    is PlayerAction.SeekToPercentage -> seekToPercentage(playerAction.percentagePlayed)
                    PlayerAction.TogglePlaybackAction -> cyclePlaybackSpeed()
                    PlayerAction.PreviousAction -> sleepTimer.cycleSetting()
                }
            }
        }
    }

    /**
     * Pauses or resumes the current episode when it is the one loaded in the player,
     * otherwise loads it into the queue. Starting playback is tracked.
     */
    suspend fun startOrPausePlayback() {
        // Returns before touching the player when no episode is loaded.
        val item = episodeLiveDataSource.value?.data?.item ?: return

        val currentPlayingEpisodeId = player.getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        // Compares the player's media ID as text with the episode ID.
        if (currentPlayingEpisodeId == item.id.toString()) {
            // Pausing is not tracked, and resuming is.
            if (player.isPlaying()) player.pause() else {
                player.play()
                trackPlaybackStarted()
            }
        } else {
            // An episode the player does not hold is handed to the queue together with the loader
            // chosen by queueBehaviour.
            queueManager.saveEpisodeState(item, getLoaderForQueueBehaviour())
            trackPlaybackStarted()
        }
    }

    /** Constructs a player UI state to reflect current episode data. */
    fun buildPlayerUiState(): PlayerUiState {
        // Takes the duration from the episode audio in milliseconds and the progress from its
        // elapsed time, and falls back to a default state while nothing is loaded.
        return episodeLiveDataSource.value?.data
            ?.let { episodeState ->
                with(episodeState.item) {
                    PlayerUiState(
                        duration = audio.duration.inWholeMilliseconds,
                        progress = episodeState.elapsed.toPositionMs(),
                        playbackSpeed = userSettingRepo.getPlaybackSpeed()
                    )
                }
            } ?: PlayerUiState()
    }

    /**
     * Handles an event that tracks the user subscribing to a podcast.
     */
    fun trackAddEvent() {
        // Nothing is tracked when no episode is loaded.
        episodeLiveDataSource.value?.data?.item?.let { item ->
            val event = FollowPodcastEvent(
                screen = Screen.Player(),
                podcastTitle = item.podcastTitle,
                episodeId = item.id,
                episodeTitle = item.title,
                publicationDate = DateFormatter.format(item.datePublished)
            )

            tracker.track(event)
        }
    }

    /**
     * Handles an event that tracks the user unsubscribing from a podcast.
     */
    fun trackRemoveEvent() {
        // Sends the same fields as the follow event, with the publication date formatted by
        // DateFormatter.
        episodeLiveDataSource.value?.data?.item?.let { item ->
            tracker.track(
                UnfollowPodcastEvent(
                    screen = Screen.Player(),
                    podcastTitle = item.podcastTitle,
                    episodeId = item.id,
                    episodeTitle = item.title,
                    publicationDate = DateFormatter.format(item.datePublished)
                )
            )
        }
    }

    /**
     * Called from both playback branches of startOrPausePlayback, but not on pause.
     */
    fun trackPlaybackStarted() {
        episodeLiveDataSource.value?.data?.item?.let { item ->
            tracker.track(
                EpisodePlayEvent(
                    screen = Screen.Player(),
                    podcastTitle = item.podcastTitle,
                    episodeId = item.id,
                    episodeTitle = item.title,
                    publicationDate = DateFormatter.format(item.datePublished)
                )
            )
        }
    }
}
