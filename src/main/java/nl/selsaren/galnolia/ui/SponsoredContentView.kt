/*
 * A text label set from a StreamProvider: it shows one of two sponsored-content strings or hides
 * itself.
 */
package nl.selsaren.galnolia.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.StreamProvider

/** The label on an item that a partner sponsors; hidden for items without a sponsor. */
class SponsoredContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setSponsoredType(type: StreamProvider) {
        when (type) {
            StreamProvider.XTR, StreamProvider.DS -> setText(R.string.sponsored_content)
            StreamProvider.DS_PARTNERS -> setText(R.string.sponsored_content_partners)
            StreamProvider.NONE, StreamProvider.UNKNOWN -> text = ""
        }
        // Visibility follows the text just set, so NONE and UNKNOWN, which clear the text,
        // collapse the view with GONE and free its space.
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
