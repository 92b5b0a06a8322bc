/*
 * Flips the podcast's subscription in viewModelScope, reading the current state once from
 * isSavedFlow.
 */
package app.ui.bindings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal fun ScreenViewModel.toggleSubscribePodcast(id: Int) = viewModelScope.launch {
    // This read sits outside the try, so a failure here is not swallowed.
    val isSubscribed = userRepo.isSavedFlow(id).first()
    try {
        if (isSubscribed) {
            userRepo.unsubscribePodcast(id)
        } else {
            userRepo.subscribePodcast(id)
        }
    }catch (e: Exception) {
        // Failures while toggling are ignored
    }
}
