/*
 * Shows one option as a circular icon with a label and a progress ring, and reports clicks along
 * with the option that was last set. setOption stores the option and picks the icon and the ring
 * state from its DownloadState. The click handler reads that stored option at click time, so
 * clicks do nothing until setOption has run.
 */
package nl.selsaren.galnolia.ui.option

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.LoadingItemBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import nl.nrc.audio.R
import app.podcast.options.DownloadState
import app.podcast.options.Option
import androidx.viewbinding.ViewBindings

class OptionCircularView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {


    private val binding: LoadingItemBinding

    @JvmField
    var option: Option? = null

    @JvmField
    var optionClickListener: ((Option) -> Unit)? = null

    init {

        LayoutInflater.from(context).inflate(R.layout.view_option_circular, this)

        // Every child view of the layout is required.
        val icon = ViewBindings.findChildViewById<ImageView>(this, R.id.icon)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.icon))
        val label = ViewBindings.findChildViewById<TextView>(this, R.id.label)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.label))
        val progressBar = ViewBindings.findChildViewById<CircularProgressIndicator>(this, R.id.progressBar)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.progressBar))
        binding = LoadingItemBinding(this, icon, label, progressBar, 0)

        binding.rootView.apply {
            // Hands the current option to the listener.
            setOnClickListener {
                option?.let { current -> optionClickListener?.invoke(current) }
            }
        }

    }

    fun setOnOptionClicked(onOptionClicked: (Option) -> Unit) {
        this.optionClickListener = onOptionClicked
    }

    fun setOption(option: Option) {
        this.option = option
        val text = option.circleLabel()?.let { context.getString(it) }
        // For example, a Progress state shows stopIcon, while Stopped gives no icon and leaves
        // whatever image was set before.
        val icon = when (option.state) {
            DownloadState.Finished -> option.activeIcon
            DownloadState.Idle -> option.altIcon
            is DownloadState.Progress -> option.stopIcon
            DownloadState.Stopped -> null
        }

        // A null label id keeps the earlier text instead of clearing it.
        if (text != null) {
            binding.textView.text = text
        }

        if (icon != null) {
            binding.imageView.setImageResource(icon)
        }

        // The selected flag follows isActive() alone, not the download state.
        binding.imageView.isSelected = option.isActive()

        binding.progressIndicator.apply {
            val state = option.state
            if (state is DownloadState.Progress) {
                visibility = View.VISIBLE
                // Example: Progress at 40 makes the ring visible and animates it to 40.
                setProgressCompat(state.progressPercentage, true)
            } else {
                // Progress is reset to 0 so a later Progress state animates up from empty.
                // INVISIBLE, not GONE, keeps the ring's space so the layout does not shift between
                // states.
                progress = 0
                visibility = View.INVISIBLE
            }
        }
    }

}
