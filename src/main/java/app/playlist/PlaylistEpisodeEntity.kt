package app.playlist

// A row of playlist_episode_ref_table: an episode's place in a playlist
data class PlaylistEpisodeEntity(
    @JvmField val playlistId: Int,
    @JvmField val episodeId: Int,
    @JvmField val position: Int
)
