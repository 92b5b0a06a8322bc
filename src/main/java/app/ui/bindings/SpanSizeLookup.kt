/*
 * Sets how many grid columns each list item spans, based on its view type in the fragment's
 * ItemAdapter.
 */
package app.ui.bindings

import androidx.recyclerview.widget.GridLayoutManager
import app.list.ItemAdapter
import nl.selsaren.galnolia.data.local.LayoutItem

internal class SpanSizeLookup(
    val fragment: ScreenFragment,
    val tileSize: Int,
    val weldaLinSize: Int,
    val maxSpans: Int
) : GridLayoutManager.SpanSizeLookup() {

    // Tiles and small tiles share a row; every other item spans the full width.
    override fun getSpanSize(position: Int): Int {
        // The adapter is read on every call. A missing adapter, or one that is not an ItemAdapter,
        // gives a null view type and so gets maxSpans.
        val adapter = fragment.binding.recyclerView.adapter as? ItemAdapter
        val viewType = adapter?.currentList?.get(position)?.viewType
        return when (viewType) {
            LayoutItem.TileItem.TileViewType.Default -> tileSize
            LayoutItem.WeldaLinItem.WeldaLinViewType.Default -> weldaLinSize
            else -> maxSpans
        }
    }
}
