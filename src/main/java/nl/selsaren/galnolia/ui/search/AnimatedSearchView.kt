package nl.selsaren.galnolia.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import app.blocks.DialogCloseListener
import nl.selsaren.galnolia.databinding.ViewSearchBarBinding

/**
 * The search bar: a text field with a clear button that fades in while there is text. A tap on the bar focuses
 * the field and shows the keyboard.
 */
class AnimatedSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    @JvmField
    val binding: ViewSearchBarBinding = ViewSearchBarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setOnClickListener(DialogCloseListener(this))
        binding.clearButton.setOnClickListener(DialogCloseListener(binding))
        // The field starts empty, so the clear button starts hidden and off. showClearButton
        // relies on isEnabled matching what is shown.
        binding.clearButton.alpha = 0f
        binding.clearButton.isEnabled = false
        binding.searchField.doAfterTextChanged { text -> showClearButton(!text.isNullOrEmpty()) }
    }

    private fun showClearButton(show: Boolean) {
        // isEnabled holds the target state, so further text changes don't restart the fade. For
        // example, typing a second letter does nothing here.
        if (binding.clearButton.isEnabled == show) return
        binding.clearButton.isEnabled = show
        binding.clearButton.animate().alpha(if (show) 1f else 0f).setDuration(ANIMATION_MILLIS).start()
    }

    private companion object {
        const val ANIMATION_MILLIS = 150L
    }
}
