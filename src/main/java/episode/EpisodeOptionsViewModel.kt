/*
 * Loads one episode by id and exposes it as a LiveData Resource that moves from LOADING to SUCCESS
 * or ERROR, then turns option taps into download, starring, listened-marking, playlist, share and
 * navigation actions. Download state comes from the tracker for this episode id. Starred state
 * combines the playlist's selected ids with an updating flag. Feedback reaches the UI as one-shot
 * messages. optionClicked acts only once the episode data has loaded, and it sends paywall options
 * to a paywall URL when one exists.
 */
package episode

import analytics.Screen
import analytics.Tracker
import format.DateFormatter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.SharePodcastEvent
import app.common.UiMessage
import app.core.OneShotEvent
import app.core.Resource
import app.core.ResourceStatus
import app.download.ui.DownloadUIState
import app.feed.ContentItem
import app.playlist.DownloadController
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.UserRepository
import app.playlist2.PlaylistTarget
import app.podcast.options.DownloadState
import app.podcast.options.EpisodeOption
import app.podcast.options.Option
import app.podcast.options.PaywallOption
import download.tracker.DownloadTracker
import app.navigation.Navigator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.option.OptionDisplayMode
import player.PaywallManager
import player.PlaybackStore

/**
 * The download, removal and starring helpers receive this instance, so the collaborators they use
 * are internal rather than private.
 */
internal class EpisodeOptionsViewModel(
    internal val episodeId: Int,
    internal val podcastRepo: PodcastRepository,
    private val userRepo: UserRepository,
    internal val downloadHandler: DownloadController,
    downloadTracker: DownloadTracker,
    private val paywallManager: PaywallManager,
    private val mainNavigator: Navigator,
    private val analyticsTracker: Tracker,
    internal val playlistRepo: PlaylistApi,
    private val queueManager: PlaybackStore,
) : ViewModel() {

    private val _episode = MutableLiveData<Resource<ContentItem.Episode>>()
    val episode: LiveData<Resource<ContentItem.Episode>> = _episode

    /**
     * Holds the podcast id of the loaded episode and stays -1 until the first successful emission.
     */
    private val episodeNumber = MutableStateFlow(-1)

    private val _messages = MutableLiveData<OneShotEvent<UiMessage>>()
    val messages: LiveData<OneShotEvent<UiMessage>> = _messages

    val downloadStates: LiveData<DownloadUIState> =
        downloadTracker.currentDownloads(episodeId)
            .distinctUntilChanged()
            .asLiveData()

    /**
     * Emits true while this episode id is among the selected ids; distinctUntilChanged drops
     * repeated equal values so the combine below recomputes less often.
     */
    private val starredFlow = playlistRepo.observeSelectedIds()
        .map { it.contains(episodeId) }
        .distinctUntilChanged()
    /**
     * While this is true, optionClicked ignores further starred toggles.
     */
    internal val updatingFlag = MutableStateFlow(false)
    /**
     * Updating takes priority over starred: updating=true with starred=true maps to Stopped,
     * updating=false with starred=true maps to Finished, and both false maps to Idle.
     */
    val starredState: LiveData<DownloadState> =
        combine(starredFlow, updatingFlag) { starred, updating ->
            when {
                updating -> DownloadState.Stopped
                starred -> DownloadState.Finished
                else -> DownloadState.Idle
            }
        }.distinctUntilChanged()
            .asLiveData()

    init {
        viewModelScope.launch {
            // The catch operator ends collection after the first error, so a failed load leaves
            // ERROR in place with a generic toast and no retry.
            podcastRepo.getEpisode(episodeId)
                .onStart {
                    // onStart runs before the first element, so observers see LOADING before any
                    // data or error.
                    _episode.value = Resource(ResourceStatus.LOADING, null)
                }
                .catch { throwable ->
                    _messages.value = OneShotEvent(UiMessage.Toast2(R.string.error_generic))
                    _episode.value = Resource(ResourceStatus.ERROR, error = throwable)
                }
                .collect { episode ->
                    episodeNumber.value = episode.podcastId
                    _episode.value = Resource(ResourceStatus.SUCCESS, data = episode)
                }
        }
    }

    fun optionClicked(option: Option) {
        // Taps are dropped while the episode is loading or failed, because data is null in those
        // states.
        val currentEpisode = episode.value?.data ?: return
        viewModelScope.launch {
            // The paywall URL is looked up for every option, but only a PaywallOption uses it;
            // with a null URL, a paywall option falls through to the when below.
            val paywallUrl = paywallManager.getPaywallUrlOrNull(currentEpisode)
            if (option is PaywallOption && paywallUrl != null) {
                mainNavigator.openUrl(paywallUrl)
                return@launch
            }

            when (option) {
                is EpisodeOption.ToggleDownload -> {
                    episode.value?.data?.let { episode ->
                        if (option.state == DownloadState.Finished) {
                            viewModelScope.launch { removeDownload(this@EpisodeOptionsViewModel, episode) }
                        } else {
                            viewModelScope.launch { AddDownloadCoroutine(this@EpisodeOptionsViewModel, episode)() }
                        }
                    }
                }
                is EpisodeOption.ToggleStarred -> {
                    val updatedState = option.state
                    // Skips the tap while a previous toggle is still updating, which keeps two
                    // toggles from running at once.
                    if (!updatingFlag.value) {
                        viewModelScope.launch { toggleStarred(this@EpisodeOptionsViewModel, updatedState) }
                    }
                }
                is EpisodeOption.MarkListened -> {
                    viewModelScope.launch {
                        try {
                            // Any exception from addItem is caught and shown as the failure toast
                            // instead of ending the coroutine with an error.
                            userRepo.addItem(episodeId)
                            _messages.value =
                                OneShotEvent(UiMessage.Toast2(R.string.episode_marking_listened_succeeded))
                        } catch (e: Exception) {
                            _messages.value = OneShotEvent(
                                UiMessage.Toast2(R.string.episode_marking_listened_failed)
                            )
                        }
                    }
                }
                is EpisodeOption.AddToPlaylist -> {
                    episode.value?.data?.id?.let { episodeId ->
                        mainNavigator.openPlaylistPicker(PlaylistTarget.Episode(episodeId))
                    }
                }
                EpisodeOption.EpisodeCast -> {
                    // No action for this option.
                }
                EpisodeOption.EpisodeMore -> {
                    mainNavigator.openEpisode(
                        episodeId = episodeId,
                        displayMode = OptionDisplayMode.Full
                    )
                }
                EpisodeOption.EpisodeShare -> {
                    episode.value?.data?.let { episode ->
                        mainNavigator.shareEpisode(episode)
                        analyticsTracker.track(
                            SharePodcastEvent(
                                screen = Screen.EpisodeOptionsScreen,
                                podcastTitle = episode.podcastTitle,
                                episodeId = episode.id,
                                episodeTitle = episode.title,
                                publicationDate = DateFormatter.format(episode.datePublished)
                            )
                        )
                    }
                }
                is EpisodeOption.GotoPodcast -> {
                    // Falls back to -1 if the episode data is null by the time this branch runs.
                    val podcastId = episode.value?.data?.podcastId ?: -1
                    mainNavigator.openPodcast(podcastId)
                }
                else -> Unit
            }
        }
    }

}
