package app.feed

/** A playlist in a list to pick from: whether it is the selected one, and whether it holds the item being added. */
data class PlaylistItem(
    val playlist: Playlist,
    val selected: Boolean = false,
    val episodeAdded: Boolean = false,
) {
    val id: Int get() = playlist.id
}
