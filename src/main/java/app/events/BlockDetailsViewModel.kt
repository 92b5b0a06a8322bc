/*
 * Builds the paged list for one block from its id and query, pairs every page with the user's
 * items so episodes carry their remaining time, and exposes the result as LiveData. It also
 * reloads the page when user data changes, but only for user-driven blocks, and records a screen
 * view named after the block.
 */
package app.events

import analytics.Screen
import analytics.Tracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.map
import errors.ErrorTracker
import app.feed.BlockInfo
import app.feed.StatefulItem
import app.navigation.Navigator
import app.playlist.PageFactory
import app.playlist.UserRepository
import galnolia.data.watcher.UserDataWatcher
import audio.mapping.toListItem
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class BlockDetailsViewModel(
    val blockInfo: BlockInfo,
    blockRepository: PageFactory,
    userRepository: UserRepository,
    val mainNavigator: Navigator,
    val errorTracker: ErrorTracker,
    val tracker: Tracker,
    val userDataWatcher: UserDataWatcher,
) : ViewModel() {
    val blockDetails = blockRepository.createPage(blockInfo.id, blockInfo.query)
    /**
     * cachedIn keeps loaded pages in viewModelScope, so observers that come back do not restart
     * loading; combine emits again when either the pages or the user items change.
     */
    val items = combine(
        blockDetails.pager.flow.cachedIn(viewModelScope),
        userRepository.getItemsFlow()
    ) { items, blocks ->
        items.map { item ->
            val listItem = item.toListItem()
            if (listItem is StatefulItem.StatefulEpisode) {
                // If no user item has a matching episodeId, firstOrNull yields null and timeLeft
                // is cleared.
                listItem.copy(timeLeft = blocks.firstOrNull { it.episodeId == listItem.item.id }?.timeLeft)
            } else {
                listItem
            }
        }
    }.asLiveData()

    init {
        setupWatcher()
    }

    fun trackScreenView() {
        viewModelScope.launch {
            tracker.trackScreen(Screen.Custom(blockInfo.name))
        }
    }

    // Reloads the page on user data changes, but only for blocks that depend on user data.
    private fun setupWatcher() {
        // The collection runs in viewModelScope, so it stops when the view model is cleared;
        // invalidating the data source makes the pager load a fresh one, and nothing happens while
        // dataSource is null.
        viewModelScope.launch {
            userDataWatcher.changes()
                .filter { blockDetails.loadInfo.isUserDriven }
                .collect { blockDetails.dataSource?.invalidate() }
        }
    }
}
