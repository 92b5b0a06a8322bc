/*
 * Holds the header binding plus the item and callback that BlockAdapter.bindItem sets on each
 * bind; the container listener is installed once, at construction.
 */
package app.blocks

import androidx.recyclerview.widget.RecyclerView
import app.feed.BlockInfo
import nl.selsaren.galnolia.databinding.BlockItemHeaderBinding

class BlockViewHolder(val binding: BlockItemHeaderBinding) :
  RecyclerView.ViewHolder(binding.root) {
  @JvmField var item: BlockInfo? = null
  @JvmField var onItemClicked: ((BlockInfo) -> Unit)? = null

  init {
    binding.container.setOnClickListener(DialogCloseListener(this))
  }
}
