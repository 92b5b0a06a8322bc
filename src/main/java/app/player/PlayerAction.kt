/*
 * These are the commands a player view can emit. Only SeekToPercentage carries data, a position
 * given as a percentage.
 */
package app.player

sealed class PlayerAction {
    object PreviousAction : PlayerAction()
    object NextAction : PlayerAction()
    object TogglePlaybackAction : PlayerAction()
    data class SeekToPercentage(val percentagePlayed: Int) : PlayerAction()
    object RewindAction : PlayerAction()
    object FastForwardAction : PlayerAction()
}
