package app.ui.bindings

import kotlinx.coroutines.flow.first

internal suspend fun ScreenViewModel.toggleSubscribePodcast(id: Int) {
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
