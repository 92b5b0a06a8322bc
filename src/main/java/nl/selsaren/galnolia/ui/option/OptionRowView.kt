/*
 * Shows one option as a clickable row with an icon, a name and a progress indicator, and passes
 * the last set option to the click listener. setOption picks the label and icon from the
 * DownloadState, applies an optional tint, blocks clicks while Stopped, and switches the indicator
 * between determinate progress, an indeterminate spinner and hidden. The indicator keeps its mode
 * between calls, so each branch checks that mode before changing it.
 */
package nl.selsaren.galnolia.ui.option

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.LoadingItemBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import androidx.appcompat.content.res.AppCompatResources
import extension.getColorFromAttr
import nl.nrc.audio.R
import app.podcast.options.DownloadState
import app.podcast.options.Option
import androidx.viewbinding.ViewBindings
import androidx.core.widget.ImageViewCompat

class OptionRowView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = DEFAULT_STYLE
) : LinearLayout(context, attrs, defStyleAttr) {


    private val binding: LoadingItemBinding

    @JvmField
    var option: Option? = null

    @JvmField
    var optionClickListener: ((Option) -> Unit)? = null

    init {

        LayoutInflater.from(context).inflate(R.layout.view_option_row, this)

        // Every child view of the layout is required.
        val icon = ViewBindings.findChildViewById<ImageView>(this, R.id.icon)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.icon))
        val name = ViewBindings.findChildViewById<TextView>(this, R.id.name)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.name))
        val progressBar = ViewBindings.findChildViewById<CircularProgressIndicator>(this, R.id.progressBar)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.progressBar))
        binding = LoadingItemBinding(this, icon, name, progressBar, 1)

        // Starts as a no-op, so a click before setOnOptionClicked does nothing.
        optionClickListener = { }

        binding.rootView.apply {
            // Hands the current option to the listener.
            setOnClickListener {
                option?.let { current -> optionClickListener?.invoke(current) }
            }

        }

        // This is set after super has applied the attributes, so the ripple replaces any
        // background given in XML.
        background = AppCompatResources.getDrawable(context, R.drawable.ripple_rounded_corners_small)
    }

    fun setOnOptionClicked(onOptionClicked: (Option) -> Unit) {
        this.optionClickListener = onOptionClicked
    }


    fun setOption(option: Option) {
        this.option = option

        // Stopped yields no label, so the row keeps the text it showed before.
        val text = when (option.state) {
            DownloadState.Finished -> option.activeLabel
            DownloadState.Idle -> option.label
            is DownloadState.Progress -> option.progressLabel
            DownloadState.Stopped -> null
        }?.let { context.getString(it) }

        val icon = when (option.state) {
            DownloadState.Finished -> option.icon
            DownloadState.Idle -> option.defaultIcon
            is DownloadState.Progress -> option.smallIcon
            DownloadState.Stopped -> null
        }

        if (text != null) {
            binding.textView.text = text
        }

        if (icon != null) {
            binding.imageView.setImageResource(icon)
        }

        // labelColor is passed to getColorFromAttr and the result tints the icon. With no
        // labelColor, any earlier tint stays.
        option.labelColor?.let { label ->
            val color = context.getColorFromAttr(label)
            ImageViewCompat.setImageTintList(binding.imageView, ColorStateList.valueOf(color))
        }

        // Only the Stopped state makes the row ignore taps.
        binding.rootView.isClickable = option.state !is DownloadState.Stopped

        binding.progressIndicator.apply {

            val state = option.state
            if (state is DownloadState.Progress) {
                // The indicator is hidden while its mode changes and shown again afterward.
                // Example: Progress at 40 after a Stopped state hides the spinner, makes it
                // determinate, shows it and animates it to 40.
                if (isIndeterminate) {
                    visibility = View.GONE
                    isIndeterminate = false
                }

                visibility = View.VISIBLE
                setProgressCompat(state.progressPercentage, true)
            } else if (state is DownloadState.Stopped) {
                if (!isIndeterminate) {
                    visibility = View.GONE
                    isIndeterminate = true
                }
                visibility = View.VISIBLE
            } else {

                // Progress is reset only in determinate mode. Either way the indicator keeps its
                // current mode and becomes INVISIBLE, holding its space.
                if (!isIndeterminate) {
                    progress = 0
                }
                visibility = View.INVISIBLE
            }
        }
    }

    companion object {

        /**
         * 0 means no default style attribute is looked up.
         */
        const val DEFAULT_STYLE = 0
    }

}
