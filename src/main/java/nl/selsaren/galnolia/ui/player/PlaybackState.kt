/*
 * The playback state the player controls show; PlayerView draws BUFFERING with the pause icon,
 * like PLAYING.
 */
package nl.selsaren.galnolia.ui.player

enum class PlaybackState {
    NONE,
    PLAYING,
    PAUSED,
    BUFFERING,
}
