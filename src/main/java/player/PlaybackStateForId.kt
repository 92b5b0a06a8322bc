/*
 * Pairs a media item id with its state; -1 and NONE mean unset.
 */
package player

import nl.selsaren.galnolia.ui.player.PlaybackState

data class PlaybackStateForId(
    val mediaItemId: Int = -1,
    val playbackState: PlaybackState = PlaybackState.NONE
)
