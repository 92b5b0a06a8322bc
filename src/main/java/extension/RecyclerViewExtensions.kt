package extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Scrolls back to the first item (a tab that is selected again). */
fun RecyclerView.scrollToTop() {
    smoothScrollToPosition(0)
}

/** Hides [fab] while the list scrolls down and shows it again when it scrolls up. */
fun RecyclerView.showHideOnScroll(fab: View) {
    // Each call adds another listener, so call it once per list and button.
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A dy of 0, as after a layout pass, leaves the button as it is.
            when {
                // Floating buttons animate out with hide(); any other view just turns invisible
                // and keeps its space.
                dy > 0 -> when (fab) {
                    is ExtendedFloatingActionButton -> fab.hide()
                    is FloatingActionButton -> fab.hide()
                    else -> fab.visibility = View.INVISIBLE
                }
                dy < 0 -> when (fab) {
                    is ExtendedFloatingActionButton -> fab.show()
                    is FloatingActionButton -> fab.show()
                    else -> fab.visibility = View.VISIBLE
                }
            }
        }
    })
}
