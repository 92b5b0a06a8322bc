package nl.selsaren.galnolia.ui.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.player.ActionSink
import app.player.PlayerAction
import app.player.PlayerUiState
import app.player.PlayerViewAttachListener
import app.player.PlayerViewDetachListener
import app.player.SeekBarListener
import audio.mapping.formatDuration
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.ViewPlayerBinding

/**
 * The player controls of the episode screen: the seek bar with the elapsed and remaining time, play/pause,
 * rewind and fast forward, the playback speed and the sleep timer. Each control hands a [PlayerAction] to
 * the listener set with [setButtonListener].
 */
class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding: ViewPlayerBinding

    /**
     * Actions go to ActionSink until setButtonListener replaces it.
     */
    private var buttonListener: (PlayerAction) -> Unit = ActionSink

    /** The state shown; the seek bar reads its duration while the user drags. */
    var uiState = PlayerUiState()
        /**
         * Only setUIState sets this, so the stored state always matches what the controls show.
         */
        private set

    /** Whether the user is dragging the seek bar: the position shown then follows the finger. */
    var isTracking = false

    val castContext: CastContext? = CastContext.getSharedInstance(context)

    val castStateListener = CastStateListener { updateCastState(it) }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_player, this)
        binding = ViewPlayerBinding.bind(this)

        binding.playButton.setOnClickListener { onAction(PlayerAction.NextAction) }
        binding.rewindButton.setOnClickListener { onAction(PlayerAction.RewindAction) }
        binding.fastForwardButton.setOnClickListener { onAction(PlayerAction.FastForwardAction) }
        binding.speedButton.setOnClickListener { onAction(PlayerAction.TogglePlaybackAction) }
        binding.sleepTimerButton.setOnClickListener { onAction(PlayerAction.PreviousAction) }
        // The bar holds a percentage from progressOf, so it runs from 0 to 100.
        binding.seekBar.max = 100
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(this))

        addOnAttachStateChangeListener(PlayerViewAttachListener(this, this))
        addOnAttachStateChangeListener(PlayerViewDetachListener(this, this))
        // Shows the default state right away, so the icons and texts are filled in before the
        // first real update.
        setUIState(uiState)
    }

    fun setButtonListener(listener: (PlayerAction) -> Unit) {
        buttonListener = listener
    }

    fun onAction(action: PlayerAction) {
        buttonListener(action)
    }

    fun setUIState(state: PlayerUiState) {
        uiState = state
        // Buffering counts as playing, so the button offers pause while the audio loads.
        val playing = state.playbackState == PlaybackState.PLAYING || state.playbackState == PlaybackState.BUFFERING
        binding.playButton.setImageResource(if (playing) R.drawable.ic_player_pause_large else R.drawable.ic_player_play_large)
        binding.playButton.contentDescription =
            context.getString(if (playing) R.string.pause else R.string.play)
        // While the user drags, the bar and both times follow the finger. Playback updates would
        // otherwise make the thumb jump back.
        if (!isTracking) {
            binding.seekBar.progress = progressOf(state)
            updateElapsedTime(state.elapsedTime.formatDuration())
            updateRemainingTime(state.remainingTime.formatDuration())
        }
        binding.speedButton.text = context.getString(R.string.player_speed, state.playbackSpeed)
        binding.sleepTimerButton.setText(state.sleepTimerSetting.labelRes)
    }

    fun updateElapsedTime(elapsedTime: String) {
        binding.elapsedTime.text = elapsedTime
    }

    fun updateRemainingTime(remainingTime: String) {
        binding.remainingTime.text = context.getString(R.string.player_remaining_time, remainingTime)
    }

    /** Shows whether the audio plays on a Cast device ([CastState]). */
    fun updateCastState(state: Int) {
        // Only a connected session shows the label. Connecting and every other state hide it.
        binding.castLabel.isVisible = state == CastState.CONNECTED
    }
}

/** How far the episode of [uiState] is played, in percent. */
fun progressOf(uiState: PlayerUiState): Int =
    if (uiState.duration > 0) (uiState.elapsedTime * 100 / uiState.duration).toInt().coerceIn(0, 100) else 0
