package app.playlist2

import app.feed.Playlist

/** What changed in a playlist row: the playlist itself, or only its flags. */
sealed class PlaylistPayload {
    data class PlaylistChanged(val playlist: Playlist) : PlaylistPayload()

    /**
     * Only the row's flags changed, so the playlist itself needs no rebinding.
     */
    data class FlagsChanged(
        val selected: Boolean,
        val inPlaylist: Boolean,
        val isProcessing: Boolean,
    ) : PlaylistPayload()
}
