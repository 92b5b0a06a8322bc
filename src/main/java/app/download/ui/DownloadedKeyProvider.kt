/*
 * Gives the selection library the key and adapter position of one row, read live from its view
 * holder.
 */
package app.download.ui

import audio.mapping.describeItem
import androidx.recyclerview.selection.ItemDetailsLookup

internal class DownloadedKeyProvider(
    private val holder: DownloadedViewHolder,
) : ItemDetailsLookup.ItemDetails<String>() {

    override fun getSelectionKey(): String? {
        // Null while no episode is bound.
        return holder.episode?.item?.describeItem()
    }

    override fun getPosition(): Int {
        return holder.absoluteAdapterPosition
    }

}
