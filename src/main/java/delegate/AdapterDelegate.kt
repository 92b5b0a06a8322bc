package delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.ValueProvider
import nl.selsaren.galnolia.data.local.LayoutItem
import playlist.PlaylistChange

/** Makes and binds the rows of one kind of [LayoutItem]: those of [itemClass] with one of [viewTypes]. */
abstract class AdapterDelegate<T : LayoutItem, VH : RecyclerView.ViewHolder>(
    val itemClass: Class<out T>,
    val viewTypes: Array<out ValueProvider>
) {
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun bind(item: T, holder: VH, payloads: List<PlaylistChange>)

    /**
     * Matches on the raw int value; when two delegates share a value, the manager uses the first.
     */
    fun handles(viewType: Int): Boolean = viewTypes.any { it.value == viewType }

    /**
     * An item needs both the right class and one of this delegate's view types.
     */
    fun handles(item: LayoutItem): Boolean = itemClass.isInstance(item) && handles(item.viewType.value)
}
