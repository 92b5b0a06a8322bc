/*
 * Routes an adapter's view creation and binding to the first delegate, in constructor order, that
 * claims the view type or item. If no delegate claims it, the call throws IllegalStateException.
 */
package delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.ValueProvider
import nl.selsaren.galnolia.data.local.LayoutItem
import playlist.PlaylistChange

/** Hands each row to the delegate for its kind of item. */
class DelegateManager(vararg delegates: AdapterDelegate<*, *>) {
    private val delegates = delegates.toList()

    /**
     * Passes the provider's int through unchanged, so adapter view types are the same values the
     * delegates match on.
     */
    fun getItemViewType(viewType: ValueProvider): Int = viewType.value

    /**
     * Matches on the view type alone, so when two delegates share a view type the earlier one
     * always builds the holder.
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates.firstOrNull { it.handles(viewType) }?.createViewHolder(parent, viewType)
            ?: error("No delegate for view type $viewType")

    @Suppress("UNCHECKED_CAST")
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: LayoutItem, payloads: List<PlaylistChange>) {
        // Matches on both item class and view type. The cast is unchecked, so the holder must be
        // the type that delegate created.
        val delegate = delegates.firstOrNull { it.handles(item) } as? AdapterDelegate<LayoutItem, RecyclerView.ViewHolder>
            ?: error("No delegate for $item")
        delegate.bind(item, holder, payloads)
    }
}
