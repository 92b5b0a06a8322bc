/*
 * Backs a podcast options screen: it loads one podcast's info once on creation, exposes the
 * podcast's saved status as two toggle options, and subscribes or unsubscribes on request. The
 * init block moves podcastState from LOADING to SUCCESS or ERROR, and toggleSubscription reads
 * that state for the podcast title in follow and unfollow analytics events. Saved status comes
 * from the user repository's flow for podcastId, so a subscription change reaches the UI through
 * those flows rather than through this class. Failures post a one-shot toast on errorEvent and are
 * reported to the error tracker.
 */
package podcast

import analytics.Screen
import analytics.Tracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.events.FollowPodcastEvent
import app.analytics.events.UnfollowPodcastEvent
import app.common.UiMessage
import app.core.OneShotEvent
import app.core.Resource
import app.core.ResourceStatus
import errors.ErrorTracker
import app.feed.ContentItem
import app.navigation.Navigator
import app.playlist.PodcastRepository
import app.playlist.UserRepository
import app.podcast.options.DownloadState
import app.podcast.options.PodcastOption
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nl.nrc.audio.R

class PodcastOptionsViewModel(
    val podcastId: Int,
    private val podcastRepo: PodcastRepository,
    private val userRepo: UserRepository,
    val mainNavigator: Navigator,
    private val tracker: Tracker,
    private val errorTracker: ErrorTracker,
    val analyticsTracker: Tracker
) : ViewModel() {
    private val mutablePodcastState = MutableLiveData<Resource<ContentItem.Podcast>>()
    val podcastState: LiveData<Resource<ContentItem.Podcast>> = mutablePodcastState

    /**
     * Each failure posts a new OneShotEvent holding a toast message, and the initial load and both
     * toggle paths write here.
     */
    private val mutableErrorEvent = MutableLiveData<OneShotEvent<UiMessage>>()
    val errorEvent: LiveData<OneShotEvent<UiMessage>> = mutableErrorEvent

    /**
     * Maps each saved flag to a subscribe option: true gives Finished and false gives Idle.
     * asLiveData collects the flow only while the LiveData is observed.
     */
    val subscribedState = userRepo.isSavedFlow(podcastId)
        .map { isSaved ->
            when (isSaved) {
                true -> PodcastOption.ToggleSubscribe(DownloadState.Finished)
                false -> PodcastOption.ToggleSubscribe(DownloadState.Idle)
            }
        }
        .asLiveData()

    /**
     * Built from the same saved flag as subscribedState, but wrapped as the serial subscribe
     * option.
     */
    val autoDownloadState = userRepo.isSavedFlow(podcastId)
        .map { isSaved ->
            when (isSaved) {
                true -> PodcastOption.ToggleSubscribeSerial(DownloadState.Finished)
                false -> PodcastOption.ToggleSubscribeSerial(DownloadState.Idle)
            }
        }
        .asLiveData()

    init {
        viewModelScope.launch {
            // LOADING is set first so observers can show progress before getPodcastInfo returns.
            mutablePodcastState.value = Resource(ResourceStatus.LOADING, null)
            try {
                val podcast = podcastRepo.getPodcastInfo(podcastId)
                mutablePodcastState.value = Resource(ResourceStatus.SUCCESS, podcast)
            } catch (tr: Exception) {
                // Any exception ends the load. It is reported, a generic toast is posted, and the
                // state becomes ERROR carrying the exception with no data.
                errorTracker.trackError(Screen.PodcastOptionsScreen, R.string.error_user_generic)
                mutableErrorEvent.value = OneShotEvent(UiMessage.Toast2(R.string.error_generic))
                mutablePodcastState.value = Resource(status = ResourceStatus.ERROR, error = tr)
            }
        }
    }

    /**
     * isSubscribed is the current state: true unsubscribes and sends an unfollow event, and false
     * subscribes and sends a follow event.
     */
    fun toggleSubscription(podcastId: Int, isSubscribed: Boolean, screen: Screen) {
        if (isSubscribed) {
            viewModelScope.launch {
                try {
                    userRepo.unsubscribePodcast(podcastId)
                } catch (tr: Exception) {
                    // On failure the toast is posted before the error is tracked, and the
                    // subscription state is left to the saved flow.
                    mutableErrorEvent.value =
                        OneShotEvent(
                            UiMessage.Toast2(R.string.error_podcast_unsubscribe_failed)
                        )
                    errorTracker.trackError(
                        screen = screen,
                        message = R.string.error_podcast_unsubscribe_failed
                    )
                }
            }

            // Runs right after the launch, without waiting for the unsubscribe to finish or
            // succeed. It is skipped when podcast info has not loaded, because the title comes
            // from podcastState.
            podcastState.value?.data
                ?.let { podcast ->
                    tracker.track(
                        UnfollowPodcastEvent(
                            screen = screen,
                            podcastTitle = podcast.title,
                            episodeId = null,
                            episodeTitle = null,
                            publicationDate = null
                        )
                    )
                }
        } else {
            viewModelScope.launch {
                try {
                    userRepo.subscribePodcast(podcastId)
                } catch (tr: Exception) {
                    mutableErrorEvent.value =
                        OneShotEvent(
                            UiMessage.Toast2(R.string.error_podcast_subscribe_failed)
                        )
                    errorTracker.trackError(
                        screen = screen,
                        message = R.string.error_podcast_subscribe_failed
                    )
                }
            }

            // Tracked at once whatever the subscribe outcome, and only when podcast data is
            // present.
            podcastState.value?.data?.also { podcast ->
                tracker.track(
                    FollowPodcastEvent(
                        screen = screen,
                        podcastTitle = podcast.title,
                        episodeId = null,
                        episodeTitle = null,
                        publicationDate = null
                    )
                )
            }
        }
    }
}
