package extension

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/** The colour the theme gives the attribute [attrColor]. */
@ColorInt
fun Context.getColorFromAttr(@AttrRes attrColor: Int): Int {
    val typedValue = TypedValue()
    // Follows references to the final value. An attribute missing from the theme leaves data at 0.
    theme.resolveAttribute(attrColor, typedValue, true)
    return typedValue.data
}
