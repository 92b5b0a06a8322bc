/*
 * Adds the same spacing, in pixels, to the left, right and bottom of every RecyclerView item, and
 * adds top spacing only to the item at adapter position 0.
 */
package app.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    val spacing: Int,
    val includeTop: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * RecyclerView calls this for each child view during layout.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only the first item gets top spacing, and only when requested
        outRect.top = if (includeTop && parent.getChildAdapterPosition(view) == 0) spacing else 0
        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing
    }
}
