/*
 * Backs a screen of feed blocks. screenDetailsFlow fetches the screen and records its name and
 * user-driven flag in uiState, and blockItemsWithProgress combines those details with the user's
 * item map, saved ids and player progress into local blocks. Refresh signals merge into
 * filteredDataChanges, and user data changes join them while uiState marks the screen user-driven.
 * Player clicks go to handlePlayerClick, header and item clicks go to the navigator, and onResume
 * tracks the screen view once uiState has a name.
 */
package app.ui.bindings

import analytics.Tracker
import app.navigation.Navigator
import errors.ErrorTracker
import galnolia.data.watcher.UserDataChange
import galnolia.data.watcher.UserDataWatcher
import app.core.Resource
import app.core.ResourceStatus
import app.feed.BlockInfo
import app.feed.ContentItem
import app.feed.FeedBlock
import app.feed.StatefulItem
import app.player.PlayerAction
import app.playlist.ScreenFetcher
import app.playlist.UserRepository
import audio.mapping.applyProgress
import audio.mapping.toLocalBlocks
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import nl.selsaren.galnolia.data.local.LayoutItem
import nl.selsaren.galnolia.data.local.SectionLayout
import nl.selsaren.galnolia.ui.player.PlaybackState
import player.PaywallManager
import player.PlaybackController
import player.PlaybackStore
import queue.QueueFactory

class ScreenViewModel(
    screenId: Int,
    screenRepo: ScreenFetcher,
    internal val userRepo: UserRepository,
    val navigator: Navigator,
    internal val errorTracker: ErrorTracker,
    internal val tracker: Tracker,
    userDataWatcher: UserDataWatcher,
    val player: PlaybackController,
    val paywallManager: PaywallManager,
    val queueManager: PlaybackStore,
    val queueLoaderFactory: QueueFactory
) : ViewModel() {

    private var refreshJob: Job? = null
    private var detailsJob: Job? = null

    internal val screenDetailsLiveData: MutableLiveData<Resource<List<LayoutItem>>> = MutableLiveData()
    val screenDetails: LiveData<Resource<List<LayoutItem>>> = screenDetailsLiveData

    /**
     * Holds the loaded screen's name and isUserDriven flag: onResume waits on the name and
     * filteredDataChanges reads the flag.
     */
    internal val uiState= MutableStateFlow(ScreenInfo())

    /**
     * This is a cold flow: every collection, including each collection of blockItemsWithProgress,
     * makes its own fetchScreen call and rewrites uiState.
     */
    val screenDetailsFlow = flow {
        emit(screenRepo.fetchScreen(screenId))
    }.onEach { details ->
        uiState.value = ScreenInfo(details.screen.name, details.screen.isUserDriven)
    }

    // Emits a signal that makes the screen blocks reload
    fun refresh() {
        viewModelScope.launch { refreshSignal.emit(UserDataChange) }
    }

    fun onPlayerClickEvent(item: StatefulItem.StatefulEpisode, action: PlayerAction) {
        // The coroutine runs in viewModelScope, so the suspending paywall lookup and queue save
        // are cancelled once the ViewModel is cleared.
        viewModelScope.launch { handlePlayerClick(item, action) }
    }

    // The screen view is tracked under the screen's name, once the screen has loaded it
    fun onResume() {
        viewModelScope.launch {
            // uiState changes only when screenDetailsFlow is collected, so until then this
            // suspends, and each further onResume adds another waiting coroutine.
            uiState.first { it.name.isNotEmpty() }
            trackScreenView()
        }
    }

    // A small-tiles header leads to that block's options, any other to the block's details
    fun onHeaderClicked(block: BlockInfo) {
        if (block.blockType == SectionLayout.SMALL_TILES) navigator.openSmallTilesOptions() else navigator.openBlock(block)
    }

    fun showItemOptions(item: ContentItem) = navigator.openOptions(item)

    fun showPodcastSeries(podcastId: Int) = navigator.openPodcast(podcastId)

    /**
     * With replay = 1 the latest signal is kept for later subscribers, so the refresh() fired from
     * init still reaches a collector that starts after it.
     */
    private val refreshSignal = MutableSharedFlow<UserDataChange>(replay = 1)

    /**
     * combine waits until all four sources have emitted once, then recomputes on each later
     * emission, such as a progress update; distinctUntilChanged drops a result equal to the
     * previous one.
     */
    val blockItemsWithProgress =
        combine(
            screenDetailsFlow,
            userRepo.getItemMapFlow(),
            userRepo.watchSavedIds(),
            player.progressFlow,
        ) { screenDetails, downloadStateMap, subscribedPodcasts, playerInfo ->
            val blocksWithProgress = screenDetails.blocks.applyProgress(downloadStateMap)
            // In the first pass, inside ComingSoonWidget blocks, a link wrapping an episode gets
            // subscribedToPodcast from whether its podcastId is among the saved ids; other blocks
            // and items pass through unchanged.
            val subscribedToPodcastsStates = blocksWithProgress.map {
                if (it is FeedBlock.ComingSoonWidget) {
                    it.copy(items = it.items.map {
                        if (
                            it is StatefulItem.StatefulLink
                            && (it.item?.innerObject as? StatefulItem.StatefulEpisode) != null
                            && it.item != null
                        ) {
                            val podcast = it.item.innerObject as StatefulItem.StatefulEpisode
                            it.copy(
                                item = it.item.copy(
                                    innerObject = podcast.copy(
                                        subscribedToPodcast = subscribedPodcasts.contains(
                                            podcast.item.podcastId
                                        )
                                    )
                                )
                            )
                        } else {
                            it
                        }
                    })
                } else it
            }
            // In the second pass, the episode whose itemId equals playerInfo.currentId takes the
            // player's playbackState and every other wrapped episode gets NONE; with currentId 7,
            // itemId 7 shows the live state and itemId 8 shows NONE.
            val blocks = subscribedToPodcastsStates.map {
                if (it is FeedBlock.ComingSoonWidget) {
                    it.copy(items = it.items.map {
                        if (
                            it is StatefulItem.StatefulLink
                            && (it.item?.innerObject as? StatefulItem.StatefulEpisode) != null
                            && it.item != null
                        ) {
                            val podcast = it.item.innerObject as StatefulItem.StatefulEpisode
                            it.copy(
                                item = it.item.copy(
                                    innerObject = podcast.copy(
                                        playbackState = if (playerInfo.currentId == podcast.itemId) {
                                            playerInfo.playbackState
                                        } else {
                                            PlaybackState.NONE
                                        }
                                    )
                                )
                            )
                        } else {
                            it
                        }
                    })
                } else it
            }
            blocks.toLocalBlocks()
        }.distinctUntilChanged()

    // User data changes only matter for screens whose content depends on the user
    val filteredDataChanges =
        merge(
            refreshSignal,
            userDataWatcher.changes().filter {
                // uiState is read when each change arrives, so changes that come before the
                // details load are judged by the earlier state.
                uiState.value.isUserDriven
            }
        )

    /**
     * Property initializers and init blocks run in source order, so this block must stay below
     * refreshSignal for it to exist before refresh() emits into it.
     */
    init {
        viewModelScope.launch {
            setupRefresh()
        }
        refresh()
    }
}
