package app.feed

/** A playlist in a list to pick from: whether it is the selected one, whether it holds the item being added, and whether that is being changed. */
data class PlaylistItem(
    val playlist: Playlist,
    val selected: Boolean = false,
    val episodeAdded: Boolean = false,
    val isBusy: Boolean = false,
) {
    /**
     * Taken from the playlist, so two items of one playlist share an id.
     */
    val id: Int get() = playlist.id
}
