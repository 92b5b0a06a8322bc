/*
 * Computes item offsets for a RecyclerView laid out by GridLayoutManager. Outer edges get the full
 * spacing and inner gutters get half from each neighbour, so two halves add up to one full gap.
 * Only rows of two or three columns get offsets. Full-width items, other column counts and other
 * layout managers get zero.
 */
package app.ui.actions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        lp.viewLayoutPosition

        // Clearing first means every early return below leaves the item with no offsets.
        outRect.set(0, 0, 0, 0)

        val adapterPosition = parent.getChildAdapterPosition(view)
        // The view has no adapter position at this moment, for example while it is being removed,
        // so it keeps zero offsets.
        if (adapterPosition == RecyclerView.NO_POSITION) return

        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanSizeLookup = layoutManager.spanSizeLookup ?: return
        val totalSpanCount = layoutManager.spanCount
        val span = spanSizeLookup.getSpanSize(adapterPosition)
        val spanIndex = spanSizeLookup.getSpanIndex(adapterPosition, totalSpanCount)

        // Integer division rounds down: spacing 5 gives 2, so a gutter between two items is 4
        // rather than 5.
        val halfSpacing = spacing / 2

        // Full-width items get no spacing
        if (span == totalSpanCount) {
            return
        }

        // With 6 spans, span 3 gives 2 columns and span 2 gives 3. Span 4 gives 1, which matches
        // neither branch and leaves zero offsets.
        val cols = totalSpanCount / span // Number of columns for this item's span

        // Here spanIndex 0 is the left column and any other index counts as the right one.
        if (cols == 2) {
            // Grid: [0] [1], [2] [3]

            if (spanIndex == 0) {
                // Left Column
                outRect.left = spacing      // Edge spacing
                outRect.right = halfSpacing // Gutter spacing
            } else {
                // Right Column
                outRect.left = halfSpacing  // Gutter spacing
                outRect.right = spacing     // Edge spacing
            }
            outRect.top = halfSpacing
            outRect.bottom = halfSpacing
        } else if (cols == 3) {
            // Grid: [0] [1] [2]

            val x1 = span * 1
            // x1 and x2 are the start indices of the middle and right columns; with span 2 they
            // are 2 and 4.
            val x2 = span * 2

            // Only the top gets half spacing; the bottom stays zero in this branch.
            outRect.top = halfSpacing

            // The left column's right side and the right column's left side stay zero.
            if (spanIndex == 0) {
                // Left Column
                outRect.left = spacing      // Edge
            } else if (spanIndex == x1) {
                // Middle Column: gutters on both sides
                outRect.left = halfSpacing
                outRect.right = halfSpacing
            } else if (spanIndex == x2) {
                // Right Column
                outRect.right = spacing     // Edge
            }
        }
    }
}
