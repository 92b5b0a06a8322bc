package start

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.option.OptionRowView

/** The shown view with [id] in the current activity. */
fun <T : View> Device.view(id: Int): T = activity.findViewById(id)

/** Taps [view] and lets the app settle. */
fun Device.tap(view: View): Device {
    // The click goes to the view itself; no ancestor holding the listener is looked for.
    view.performClick()
    return settle()
}

/** The view of the dialog or sheet on top (a window of its own, outside the activity's). */
fun Device.dialog(): View =
    (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

/** Taps the option labelled [label] in the sheet on top. */
fun Device.option(label: String): Device {
    // The search is depth first and takes the first row whose name matches [label].
    fun find(view: View): OptionRowView? = when {
        view is OptionRowView && view.findViewById<TextView>(R.id.name).text.toString() == label -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    return tap(requireNotNull(find(dialog())) { "no option $label" })
}

/** Touches [view] and moves the finger by ([dx], [dy]) in steps, then lifts it; the events go to [within], an ancestor. */
fun Device.drag(view: View, dx: Float, dy: Float, within: ViewGroup): Device {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val origin = IntArray(2).also { within.getLocationInWindow(it) }
    // The coordinates are relative to [within], because the events are dispatched to it rather
    // than to the root.
    val x = at[0] - origin[0] + view.width / 2f
    val y = at[1] - origin[1] + view.height / 2f
    val start = SystemClock.uptimeMillis()
    fun send(action: Int, step: Int) {
        // The ten moves are 20 ms apart.
        val event = MotionEvent.obtain(start, start + step * 20L, action, x + dx * step / 10, y + dy * step / 10, 0)
        within.dispatchTouchEvent(event)
        event.recycle()
    }
    send(MotionEvent.ACTION_DOWN, 0)
    for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
    send(MotionEvent.ACTION_UP, 10)
    return settle()
}

/**
 * Pulls [refresh]'s list down from [from] to refresh it. The pull's end runs a view animation, which Robolectric
 * doesn't draw: the layout's listener is called as the animation's end calls it.
 */
fun Device.pull(refresh: SwipeRefreshLayout, from: View): Device {
    // The finger moves down by half the layout's height.
    drag(from, 0f, refresh.height / 2f, refresh)
    // The refresh must be running before its listener is called by hand.
    check(refresh.isRefreshing) { "the pull didn't start a refresh" }
    // mListener is a private field of SwipeRefreshLayout, read by reflection.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    return settle()
}
