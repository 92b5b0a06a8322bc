package extension

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Stops a list that is still flinging at the first touch, so that touch stops it instead of tapping an item. */
class TouchScrollListener : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    /**
     * Add this both as a scroll listener and as an item touch listener, or the state stays idle.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        scrollState = newState
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Only a fling that is settling is stopped; touches during a drag pass through.
        if (e.actionMasked == MotionEvent.ACTION_DOWN && scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            rv.stopScroll()
        }
        // Never intercepts, so the touch still reaches the list and its rows.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
