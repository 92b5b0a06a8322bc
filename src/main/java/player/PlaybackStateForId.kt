package player

import nl.selsaren.galnolia.ui.player.PlaybackState

data class PlaybackStateForId(
    val id: Int = -1,
    val playbackState: PlaybackState = PlaybackState.NONE
)
