/*
 * Treats two BlockInfo values as the same row when their ids match, and as unchanged only when
 * they are fully equal.
 */
package app.blocks

import androidx.recyclerview.widget.DiffUtil
import app.feed.BlockInfo

object BlockItemDiff {
  val ITEM_CALLBACK =
    object : DiffUtil.ItemCallback<BlockInfo>() {
      override fun areItemsTheSame(oldItem: BlockInfo, newItem: BlockInfo) =
        oldItem.id == newItem.id

      override fun areContentsTheSame(oldItem: BlockInfo, newItem: BlockInfo) = oldItem == newItem
    }
}
