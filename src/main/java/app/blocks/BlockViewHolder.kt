package app.blocks

import androidx.recyclerview.widget.RecyclerView
import app.feed.BlockInfo
import nl.selsaren.galnolia.databinding.BlockItemHeaderBinding

class BlockViewHolder(val binding: BlockItemHeaderBinding) :
  RecyclerView.ViewHolder(binding.root) {
  var item: BlockInfo? = null
  var onItemClicked: ((BlockInfo) -> Unit)? = null

  init {
    binding.container.setOnClickListener(DialogCloseListener(this))
  }
}
