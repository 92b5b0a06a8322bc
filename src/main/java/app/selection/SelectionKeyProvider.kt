/*
 * Maps between adapter positions and string keys for downloaded items inside a ConcatAdapter,
 * building each key with describeItem on the row's item.
 */
package app.selection

import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.download.ui.DownloadedAdapter
import app.download.ui.DownloadedViewHolder
import audio.mapping.describeItem

class SelectionKeyProvider(
    private val recyclerView: RecyclerView,
    private val concatAdapter: ConcatAdapter,
    private val adapter: Lazy<DownloadedAdapter>
) : ItemKeyProvider<String>(ItemKeyProvider.SCOPE_CACHED) {

    override fun getKey(position: Int): String? {
        // Only holders that are currently laid out give a key; any other position returns null,
        // which suits the cached scope.
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        val key: String? = if (holder is DownloadedViewHolder) {
            holder.episode?.item?.describeItem()
        } else null
        return key
    }

    override fun getPosition(key: String): Int {
        val provider = adapter.value

        // indexOfFirst gives -1 when no item matches, and that is the same value as NO_POSITION.
        val pos = provider.currentList.indexOfFirst { it.item.describeItem() == key }

        return if (pos != RecyclerView.NO_POSITION) {
            val adapters = concatAdapter.getAdapters()

            // Offset by the items of all adapters placed before this one
            val previousAdapters = adapters.takeWhile { it != provider }
            var previousAdapterItems = 0
            for (previous in previousAdapters)
                previousAdapterItems += previous.itemCount

            // Example: one adapter of 2 items before this one and a match at index 3 give position
            // 5.
            previousAdapterItems + pos
        } else RecyclerView.NO_POSITION
    }
}
