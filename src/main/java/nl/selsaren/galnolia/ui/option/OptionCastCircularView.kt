/*
 * Shows a circular cast item. It inflates its layout into itself, binds the child views, connects
 * the cast button to the Cast framework and makes the whole item forward clicks to that button.
 * setOption only fills the label, so the item looks the same whatever the option's state.
 */
package nl.selsaren.galnolia.ui.option

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import nl.nrc.audio.R
import app.podcast.options.EpisodeOption
import nl.selsaren.galnolia.databinding.ViewOptionCastCircularBinding

class OptionCastCircularView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {


    private val binding: ViewOptionCastCircularBinding


    init {

        LayoutInflater.from(context).inflate(R.layout.view_option_cast_circular, this)

        // Every child view of the layout is required.
        binding = ViewOptionCastCircularBinding.bind(this)

        (binding.castButton as MediaRouteButton).apply {
            // Attaches the Cast framework's route selector to the button, which gives it the
            // routes to offer when clicked.
            CastButtonFactory.setUpMediaRouteButton(context, this)
        }

        (binding.root as View).apply {
            // A click anywhere on the item triggers the cast button.
            setOnClickListener { (binding.castButton as MediaRouteButton).performClick() }
        }

    }

    fun setOption(option: EpisodeOption.EpisodeCast) {
        (binding.label as TextView).run {
            // A null circleLabel clears the text to empty rather than keeping the old label.
            text = option.circleLabel()?.let { this@OptionCastCircularView.context.getString(it) } ?: ""
        }
    }

}
