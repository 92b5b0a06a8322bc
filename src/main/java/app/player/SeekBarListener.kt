/*
 * Connects a SeekBar to the PlayerView. While the user drags, it previews the elapsed and
 * remaining times from the percentage. On release it clears isTracking and emits a
 * SeekToPercentage action.
 */
package app.player

import android.widget.SeekBar
import audio.mapping.formatDuration
import nl.selsaren.galnolia.ui.player.PlayerView

class SeekBarListener(private val playerView: PlayerView) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, percentage: Int, input: Boolean) {
        if (input) {
            // Both times are shares of the duration, e.g. duration 200000 at 30 gives elapsed
            // 60000 and remaining 140000. Changes not made by the user are skipped.
            playerView.updateRemainingTime(
                remainingTime = (playerView.uiState.duration / 100f * (100 - percentage)).toLong().formatDuration()
            )
            playerView.updateElapsedTime(
                elapsedTime = (playerView.uiState.duration / 100f * percentage).toLong().formatDuration()
            )
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        playerView.isTracking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        playerView.isTracking = false

        val percentage = seekBar.progress
        playerView.onAction(PlayerAction.SeekToPercentage(percentage))
    }
}
