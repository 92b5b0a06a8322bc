/*
 * Backs the main screen with three pieces of state: a bottom tab list, a sleep-timer countdown
 * text and click routing. The tab list is loaded once from the app and statistics repositories.
 * The second tab is flagged while statistics are pending. The countdown is rebuilt whenever the
 * sleep-timer setting or the media-loaded flag changes, and each rebuild cancels the previous
 * ticking coroutine. Item clicks prefer switching to a bottom tab that already shows the clicked
 * entity, and otherwise open a screen through the navigator.
 */
package app.main

import analytics.Tracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.core.MainTab
import app.feed.ContentItem
import app.feed.StatefulItem
import app.navigation.Navigator
import app.playlist.AppRepository
import app.playlist.StatisticsRepository
import app.sleeptimer.SleepTimer
import app.sleeptimer.SleepTimerEnd
import app.tracking.EventTracker
import audio.mapping.formatDuration
import audio.mapping.toBlockMeta
import audio.mapping.toListType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import timing.hasTimeLeft
import timing.remainingMillis
import kotlin.coroutines.EmptyCoroutineContext
import nl.selsaren.galnolia.data.local.ContentKind
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import player.PlaybackController

class MainViewModel(
    private val appRepo: AppRepository,
    private val navigator: Navigator,
    private val appStatisticRepo: StatisticsRepository,
    val firebaseTracker: Tracker,
    val adjustTracker: EventTracker,
    private val sleepTimer: SleepTimer,
    private val player: PlaybackController
) : ViewModel() {

    /**
     * The block runs when first observed and is cancelled only after 5 seconds with no active
     * observers, so brief observer gaps keep the loaded tabs.
     */
    val bottomTabs = liveData(timeoutInMs = 5_000L, context = EmptyCoroutineContext) {
        val pending = appStatisticRepo.hasPendingStatistics()
        val status = appStatisticRepo.getTrackingState()
        // With three tabs and pending statistics, the flags come out as false, true, false; with
        // nothing pending, all are false.
        val tabs = appRepo.getTabs().mapIndexed { index, tab ->
            StatefulItem.StatefulLink(
                tab,
                pending && index == 1 // only the second tab is flagged
            )
        }
        emit(
            BottomTabs(
                tabs,
                !pending,
                status
            )
        )
    }

    /**
     * A replay of one gives a newly attached observer the latest countdown text, or null when no
     * countdown is running.
     */
    private val sleepCountdownFlow = MutableSharedFlow<String?>(replay = 1)

    val sleepCountdown = sleepCountdownFlow.asSharedFlow().asLiveData()

    /**
     * Kept so that each new setting or media-loaded pair cancels the running countdown before
     * starting another, leaving at most one ticking loop.
     */
    private var sleepTimerJob: Job? = null

    init {
        viewModelScope.launch {
            // Combine emits only after both flows have produced a value, then again on every
            // change of either.
            sleepTimer.setting
                .combine(sleepTimer.mediaLoaded) { s, mediaLoaded -> Pair(s, mediaLoaded) }
                .collect { (s, mediaLoaded) ->
                    sleepTimerJob?.cancel()
                    sleepTimerJob = viewModelScope.launch {
                        when (val end = s.end) {
                            is SleepTimerEnd.EndTime -> {
                                // The mediaLoaded value is fixed for this job, so a later change
                                // reaches the loop only through a new combined emission that
                                // replaces the job.
                                while (mediaLoaded && end.hasTimeLeft) {
                                    sleepCountdownFlow.emit(end.remainingMillis.formatDuration())
                                    delay(1_000)
                                }
                            }
                            is SleepTimerEnd.EndOfItem -> {
                                // The remaining time is read from the player each second rather
                                // than computed from a fixed end.
                                while (mediaLoaded && player.playbackRemainingMillis() > 0) {
                                    sleepCountdownFlow.emit(player.playbackRemainingMillis().formatDuration())
                                    delay(1_000)
                                }
                            }
                            null -> Unit
                        }
                        // Clears the countdown text once a loop ends or when no end is set; a
                        // cancelled job stops at delay and skips this.
                        sleepCountdownFlow.emit(null)
                    }
                }
        }
    }

    fun onButtonClick() = sleepTimer.cycleSetting()

    /**
     * Tracking is started before pending statistics are flushed.
     */
    fun howToShown() {
        viewModelScope.launch {
            appStatisticRepo.startTracking()
            appStatisticRepo.flushStatistics()
        }
    }

    /** The options sheet of an episode (or of a podcast) in a list. */
    fun onItemOptionsClicked(item: ContentItem) = navigator.openOptions(item)

    fun onItemClicked(item: ContentItem, playMode: QueueBehaviour) {
        when (item) {
            is ContentItem.Episode -> navigator.openEpisode(item.id, playMode)
            is ContentItem.Podcast -> navigator.openPodcast(item.id)
            is ContentItem.Empty -> Unit
            is ContentItem.Link -> {
                // if a tab shows the same entity, switch to that tab
                val selectTab = bottomTabs.value?.tabs
                    ?.indexOfFirst { tab -> tab.item.entityType == item.entityType && tab.item.entityId == item.entityId } ?: -1
                if (selectTab != -1) {
                    navigator.selectTab(selectTab)
                } else {
                    when (item.toListType()) {
                        MainTab.PLAYLIST -> navigator.openPlaylist()
                        MainTab.DOWNLOADS -> navigator.openDownloads()
                        MainTab.SEARCH -> navigator.openSearch()
                        else -> when (item.entityType) {
                            ContentKind.PODCAST -> navigator.openPodcast(item.entityId)
                            // Episodes reached through a link always use the shared-link queue
                            // behaviour, not the caller's playMode.
                            ContentKind.EPISODE -> navigator.openEpisode(item.entityId, QueueBehaviour.SHARED_LINK_EPISODE_QUEUE)
                            ContentKind.SCREEN -> navigator.openEntity(item.entityId)
                            ContentKind.BLOCK -> navigator.openBlock(item.toBlockMeta())
                            ContentKind.PLAYLIST -> navigator.openPlaylist()
                            ContentKind.UNKNOWN -> navigator.openEntity(item.entityId)
                        }
                    }
                }
            }
        }
    }
}
