/*
 * Supplies the DiffUtil item callback that ItemAdapter uses. Rows match by class and id, and their
 * content is compared by a rule chosen from the content type. When both sides are StatefulItem,
 * StatefulItemDiff decides. When both are WeldaLinPayload tiles, equality and TileDiffCallbacks
 * decide. Any other pair falls back to equals with no payload.
 */
package app.list

import androidx.recyclerview.widget.DiffUtil
import app.feed.StatefulItem
import diff.StatefulItemDiff
import nl.selsaren.galnolia.data.local.LayoutItem
import weldalin.TileDiffCallbacks

object ItemDiffCallbacks {
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LayoutItem>() {
        override fun areItemsTheSame(oldItem: LayoutItem, newItem: LayoutItem): Boolean =
                oldItem::class == newItem::class && oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: LayoutItem, newItem: LayoutItem): Boolean {
            val oldContent = oldItem.content
            val newContent = newItem.content
            val oldStatefulItem = oldContent as? StatefulItem
            val newStatefulItem = newContent as? StatefulItem
            val oldTile = oldContent as? LayoutItem.WeldaLinItem.WeldaLinPayload
            val newTile = newContent as? LayoutItem.WeldaLinItem.WeldaLinPayload
            // Stateful content is tested first, so content that is both a StatefulItem and a tile
            // goes to StatefulItemDiff; a stateful row paired with a non-stateful one falls to
            // equals.
            return when {
                oldStatefulItem != null && newStatefulItem != null -> StatefulItemDiff.areContentsTheSame(oldStatefulItem, newStatefulItem)
                oldTile != null && newTile != null -> oldTile == newTile
                else -> oldItem.content == newItem.content
            }
        }

        override fun getChangePayload(oldItem: LayoutItem, newItem: LayoutItem): Any? {
            val oldContent = oldItem.content
            val newContent = newItem.content
            val oldStatefulItem = oldContent as? StatefulItem
            val newStatefulItem = newContent as? StatefulItem
            val oldTile = oldContent as? LayoutItem.WeldaLinItem.WeldaLinPayload
            val newTile = newContent as? LayoutItem.WeldaLinItem.WeldaLinPayload
            return when {
                oldStatefulItem != null && newStatefulItem != null -> StatefulItemDiff.getChangePayload(oldStatefulItem, newStatefulItem)
                oldTile != null && newTile != null -> TileDiffCallbacks.diffCallback.getChangePayload(oldTile, newTile)
                else -> null
            }
        }
    }
}
