package nl.selsaren.galnolia.ui.option

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.i0_2
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import kotlinx.coroutines.internal.a_2
import nl.nrc.audio.R
import app.podcast.options.EpisodeOption
import androidx.viewbinding.ViewBindings

class OptionCastCircularView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {


    private val binding: i0_2


    init {

        LayoutInflater.from(context).inflate(R.layout.view_option_cast_circular, this)

        // Every child view of the layout is required.
        val castButton = ViewBindings.findChildViewById<MediaRouteButton>(this, R.id.castButton)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.castButton))
        val label = ViewBindings.findChildViewById<TextView>(this, R.id.label)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.label))
        binding = i0_2(this, castButton, label)

        (binding.i as MediaRouteButton).apply {
            CastButtonFactory.setUpMediaRouteButton(context, this)
        }

        (binding.h as View).apply {
            // A click anywhere on the item triggers the cast button.
            setOnClickListener { (binding.i as MediaRouteButton).performClick() }
        }

    }

    fun setOption(option: EpisodeOption.EpisodeCast) {
        (binding.j as TextView).run {
            text = a_2.k(option)?.let { this@OptionCastCircularView.context.getString(it) } ?: ""
        }
    }

}
