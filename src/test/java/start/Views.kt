package start

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.playlist.idleUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import nl.nrc.audio.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The fragments the activity shows, with their children's. */
val Device.fragments: List<Fragment>
    get() {
        // Each fragment comes before its own children, depth first.
        fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all((activity as FragmentActivity).supportFragmentManager)
    }

/** The screen on top: the newest shown fragment of the activity. */
val Device.top: Fragment? get() = (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isVisible }

/** The screen on top, once the app has opened a [T]. */
inline fun <reified T : Fragment> Device.opened(): T {
    idleUntil { top is T }
    return top as T
}

/** Presses the back button, which closes the open sheet or dialog first. */
fun Device.back(): Device {
    // The newest dialog that is still showing gets the back press. The looper is then idled so
    // that its effects run before returning.
    ShadowDialog.getShownDialogs().lastOrNull(Dialog::isShowing)?.onBackPressed() ?: activity.onBackPressed()
    shadowOf(Looper.getMainLooper()).idle()
    return this
}

/** The shown views of the screen and of its open sheets and dialogs. */
fun Device.shownViews(): List<View> {
    // Dialogs and sheets have windows of their own, outside the activity's decor view. The
    // activity comes first, so find prefers its views when both show a text.
    val roots = listOf(activity.window.decorView) + fragments.filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
    fun visit(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { visit(group.getChildAt(it)) } }.orEmpty())
    return roots.flatMap { visit(it) }
}

/** The texts shown, in order. */
fun Device.texts(): List<String> = shownViews().mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotEmpty) }

/** The shown view with [text], if there is one. */
fun Device.find(text: String): View? = shownViews().firstOrNull { (it as? TextView)?.text?.toString() == text }

/** Taps the view with [text], once shown, where a finger would: on it, or on the clickable view around it. */
fun Device.tap(text: String): Device {
    // A failed wait is ignored here, so that the error below can report the whole screen.
    runCatching { waitFor(text) }
    var view: View = find(text) ?: error("Nothing shows \"$text\":\n${describe()}")
    // When no ancestor is clickable, the cast fails at the decor view, whose parent is not a View.
    while (!view.isClickable) view = view.parent as View
    view.performClick()
    return this
}

/** The row (the list's item) that shows [text]. */
fun Device.rowOf(text: String): View {
    var view = find(text) ?: error("Nothing shows \"$text\":\n${describe()}")
    while (view.parent !is RecyclerView) view = view.parent as View
    return view
}

/** Runs the app until the screen shows [text]. */
fun Device.waitFor(text: String): Device {
    idleUntil { find(text) != null }
    return this
}

/** Scrolls the screen's list down, as a finger does, until it shows [text]. */
fun Device.scrollTo(text: String): Device {
    // This picks the tallest shown list. maxBy throws when no list is shown.
    val list = shownViews().filterIsInstance<RecyclerView>().maxBy { it.height }
    // Each round without the text scrolls half the list's height.
    idleUntil { find(text) != null || false.also { list.scrollBy(0, list.height / 2) } }
    return this
}

/** Selects the bottom tab at [index], as a tap on it does, and waits for its screen. */
fun Device.openTab(index: Int): Device {
    // The index is set as an item id, so this picks the right tab only when the menu's item ids
    // are 0, 1, 2 and so on.
    activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = index
    return settle()
}
