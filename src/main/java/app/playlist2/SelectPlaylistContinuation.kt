package app.playlist2

/** Selects the playlist this view model was created for. */
internal suspend fun PlaylistOptionsViewModel.selectPlaylist() {
    // Selecting and refreshing episodes happen in one repository call, awaited here.
    playlistRepo.setPlaylistSelectedAndRefreshEpisodes(playlistId)
}
