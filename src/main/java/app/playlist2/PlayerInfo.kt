/*
 * Pairs the current item id with its playback state, defaulting to -1/NONE.
 */
package app.playlist2

import nl.selsaren.galnolia.ui.player.PlaybackState

data class PlayerInfo(
    val currentId: Int = -1,
    val playbackState: PlaybackState = PlaybackState.NONE
)
