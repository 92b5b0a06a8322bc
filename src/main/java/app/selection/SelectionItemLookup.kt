/*
 * Turns a touch event into selection details for the downloaded-item row under it, so the
 * selection library knows which row was pressed.
 */
package app.selection

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import app.download.ui.DownloadedKeyProvider
import app.download.ui.DownloadedViewHolder

class SelectionItemLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {
    override fun getItemDetails(event: MotionEvent): ItemDetails<String>? {
        val view = recyclerView.findChildViewUnder(event.x, event.y)

        return if (view != null) {
            val holder = recyclerView.findContainingViewHolder(view)
            // Other holder types and touches on empty space give null, so they start no selection.
            if (holder is DownloadedViewHolder) {
                DownloadedKeyProvider(holder)
            } else null
        } else {
            null
        }
    }
}
