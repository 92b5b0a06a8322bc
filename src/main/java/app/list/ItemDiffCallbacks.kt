package app.list

import androidx.recyclerview.widget.DiffUtil
import app.feed.StatefulItem
import diff.StatefulItemDiff
import nl.selsaren.galnolia.data.local.LayoutItem
import weldalin.TileDiffCallbacks

object ItemDiffCallbacks {
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LayoutItem>() {
        override fun areItemsTheSame(oldItem: LayoutItem, newItem: LayoutItem): Boolean =
                oldItem::class == newItem::class && oldItem.itemId == newItem.itemId

        override fun areContentsTheSame(oldItem: LayoutItem, newItem: LayoutItem): Boolean {
            val oldContent = oldItem.item
            val newContent = newItem.item
            val oldStatefulItem = oldContent as? StatefulItem
            val newStatefulItem = newContent as? StatefulItem
            val oldTile = oldContent as? LayoutItem.WeldaLin.WeldaLinPayload
            val newTile = newContent as? LayoutItem.WeldaLin.WeldaLinPayload
            return when {
                oldStatefulItem != null && newStatefulItem != null -> StatefulItemDiff.areContentsTheSame(oldStatefulItem, newStatefulItem)
                oldTile != null && newTile != null -> oldTile == newTile
                else -> oldItem.item == newItem.item
            }
        }

        override fun getChangePayload(oldItem: LayoutItem, newItem: LayoutItem): Any? {
            val oldContent = oldItem.item
            val newContent = newItem.item
            val oldStatefulItem = oldContent as? StatefulItem
            val newStatefulItem = newContent as? StatefulItem
            val oldTile = oldContent as? LayoutItem.WeldaLin.WeldaLinPayload
            val newTile = newContent as? LayoutItem.WeldaLin.WeldaLinPayload
            return when {
                oldStatefulItem != null && newStatefulItem != null -> StatefulItemDiff.getChangePayload(oldStatefulItem, newStatefulItem)
                oldTile != null && newTile != null -> TileDiffCallbacks.getChangePayload(oldTile, newTile)
                else -> null
            }
        }
    }
}
