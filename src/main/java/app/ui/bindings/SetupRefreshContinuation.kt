/*
 * Feeds screenDetailsLiveData from blockItemsWithProgress. Each value from filteredDataChanges
 * cancels the running collection and starts a new one, which posts LOADING first, then SUCCESS for
 * each item, or ERROR if the flow throws.
 */
package app.ui.bindings

import app.core.Resource
import app.core.ResourceStatus
import androidx.lifecycle.viewModelScope
import logging.Logger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

internal suspend fun ScreenViewModel.setupRefresh() {
    // The emitted value is ignored, and each emission only restarts the same flow.
    filteredDataChanges.flatMapLatest {
        blockItemsWithProgress
            .onStart { screenDetailsLiveData.value = Resource(ResourceStatus.LOADING, null) }
            .catch { e ->
                Logger.error("Refresh block items failed with exception : $e")
                viewModelScope.launch {
                    trackError()
                }
                screenDetailsLiveData.value = Resource(ResourceStatus.ERROR, error = e)
            }
    }
        .collect {
            screenDetailsLiveData.value = Resource(ResourceStatus.SUCCESS, it)
        }
}
