/*
 * An image that switches between a filled and an empty star from one Boolean.
 */
package nl.selsaren.galnolia.ui.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import nl.nrc.audio.R

/** The star of an episode: filled when the episode is starred. */
class StarredView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        setState(false)
    }

    fun setState(starred: Boolean) {
        // isSelected follows the flag, so state-based styling can react to it.
        isSelected = starred
        setImageResource(if (starred) R.drawable.ic_starred_active else R.drawable.ic_starred_inactive)
        // The label names the action a tap would take: unstar when starred, star otherwise.
        contentDescription = context.getString(if (starred) R.string.content_description_unstar else R.string.content_description_star)
    }
}
