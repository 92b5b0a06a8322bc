package app.playlist

// A row of playlist_table
data class PlaylistEntity(
    @JvmField val id: Int,
    @JvmField val position: Int,
    @JvmField val title: String,
    @JvmField val isReadOnly: Boolean,
    @JvmField val playlistType: PlaylistType
)
