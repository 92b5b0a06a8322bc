package app.playlist2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Refreshes the current playlist on every user data change, provided the
 * view model's load job exists and is no longer active.
 */
internal class SetupPendingTriggerCoroutine(
    private val viewModel: PlaylistViewModel
) {
    suspend fun invokeSuspend() {
        viewModel.userDataChanges.collect { _ ->
            val playlistId = viewModel.playlistUiState.value?.playlistWithEpisodes?.playlistId
                ?: return@collect
            val loadJob = viewModel.refreshJob
            // There is no refresh while the load job is running or before one has started.
            if (loadJob != null && !loadJob.isActive) {
                // Each refresh replaces pullJob without cancelling the one before it.
                viewModel.pullJob = viewModel.viewModelScope.launch {
                    RefreshPendingPlaylistContinuation(viewModel, playlistId)()
                }
            }
        }
    }
}
