package start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.option.OptionRowView

/** The shown view with [id] in the current activity. */
fun <T : View> Device.view(id: Int): T = activity.findViewById(id)

/** Taps [view] and lets the app settle. */
fun Device.tap(view: View): Device {
    view.performClick()
    return settle()
}

/** The view of the dialog or sheet on top (a window of its own, outside the activity's). */
fun Device.dialog(): View =
    (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

/** Taps the option labelled [label] in the sheet on top. */
fun Device.option(label: String): Device {
    fun find(view: View): OptionRowView? = when {
        view is OptionRowView && view.findViewById<TextView>(R.id.name).text.toString() == label -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    return tap(requireNotNull(find(dialog())) { "no option $label" })
}
