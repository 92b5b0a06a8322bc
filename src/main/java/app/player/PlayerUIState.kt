/*
 * Immutable snapshot of what the player shows. The derived times are clamped at zero, e.g.
 * duration 5000 with progress 6000 gives remainingTime 0 rather than -1000.
 */
package app.player

import nl.selsaren.galnolia.ui.player.PlaybackState
import app.sleeptimer.SleepTimerSetting

data class PlayerUiState(
    val itemId: Int = -1,
    val playbackState: PlaybackState = PlaybackState.NONE,
    val duration: Long = 0,
    val progress: Long = 0,
    val playbackSpeed: Float = 0f,
    val sleepTimerSetting: SleepTimerSetting = SleepTimerSetting.Off
) {
    val remainingTime = (duration - progress)
        .coerceAtLeast(0)
    val elapsedTime = progress
        .coerceAtLeast(0)
}
