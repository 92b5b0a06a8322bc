package episode

import app.podcast.options.DownloadState

/**
 * Marks the view model as updating while the playlist repository handles the given action.
 */
internal suspend fun toggleStarred(viewModel: EpisodeOptionsViewModel, action: DownloadState) {
    viewModel.updatingFlag.value = true

    // Finished unstars and Idle stars; any other state changes nothing but still sets the flag.
    if (action == DownloadState.Finished) {
        viewModel.playlistRepo.removeEpisodeFromStarred(viewModel.episodeId)
    } else if (action == DownloadState.Idle) {
        viewModel.playlistRepo.addEpisodeToStarred(viewModel.episodeId)
    }

    // Not reached if a repository call throws, so the flag stays true.
    viewModel.updatingFlag.value = false
}
