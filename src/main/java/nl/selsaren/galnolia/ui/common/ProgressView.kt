/*
 * A frame that stacks a circular progress ring and an icon, both centred, and redraws both from a
 * single UiState. The current state can be read from outside but is set only through setState.
 * setState also picks the icon, the ring fill and the accessibility label.
 */
package nl.selsaren.galnolia.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import app.feed.UiState
import com.google.android.material.progressindicator.CircularProgressIndicator
import nl.nrc.audio.R

/**
 * An episode's play button with its listening progress as a ring around it: playing shows pause, a finished
 * episode a check, otherwise play with the part listened ([UiState] from `toPlayButtonState()`).
 */
class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * With a max of 100, the ring takes the progress percentage directly.
     */
    private val progressIndicator = CircularProgressIndicator(context).apply { max = 100 }
    private val icon = ImageView(context)

    var state: UiState = UiState.Empty
        private set

    init {
        addView(progressIndicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Setting Empty at construction gives the play icon, an empty ring and the play label
        // before any state arrives.
        setState(UiState.Empty)
    }

    fun setState(state: UiState) {
        this.state = state
        icon.setImageResource(
            when (state) {
                UiState.Idle -> R.drawable.ic_player_pause_large
                UiState.Done -> R.drawable.ic_progress_done
                else -> R.drawable.ic_player_play_large
            }
        )
        // Example: Progress with 35 fills 35 of 100, Done fills the ring, and Idle and Empty leave
        // it at 0.
        progressIndicator.progress = when (state) {
            is UiState.Progress -> state.progressPercentage
            UiState.Done -> 100
            else -> 0
        }
        contentDescription = context.getString(
            if (state == UiState.Idle) R.string.content_description_pause else R.string.content_description_play
        )
    }
}
