package nl.selsaren.galnolia.ui.common

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.blocks.DialogCloseListener
import nl.nrc.audio.R

/** The user's initials in a circle; a tap goes to [onProfileClick]. */
class UserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    @JvmField
    var onProfileClick: () -> Unit = {}

    init {
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, R.color.brand))
        }
        setOnClickListener(DialogCloseListener(this))
    }

    /** Shows the initials of [name]: the first letters of its first and last word. */
    fun setName(name: String) {
        // Splitting on single spaces leaves empty parts for repeated spaces, and the filter drops
        // them.
        val words = name.split(" ").filter { it.isNotBlank() }
        // drop(1) keeps a one-word name from giving its letter twice. For example, "anna de vries"
        // gives "AV", "anna" gives "A", and a blank name gives empty text.
        text = listOfNotNull(words.firstOrNull(), words.drop(1).lastOrNull())
            .joinToString("") { it.take(1).uppercase() }
    }
}
