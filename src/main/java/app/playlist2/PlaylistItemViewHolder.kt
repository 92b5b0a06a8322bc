package app.playlist2

import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import app.feed.PlaylistItem
import dialogs.AlertDialogBinding

class PlaylistItemViewHolder(val binding: AlertDialogBinding) :
  RecyclerView.ViewHolder(binding.root) {

  var onClick: (id: Int, starred: Boolean) -> Unit = NoOpClickListener
  var itemState: PlaylistItem? = null

  init {
    binding.root.setOnClickListener {
      val item = itemState ?: return@setOnClickListener
      onClick(item.itemId, !binding.starIcon.isSelected)
    }
  }

  fun bindTitle() {
    binding.titleView.text = itemState?.title ?: ""
  }

  fun updateState() {
    val activeState = itemState?.active ?: false
    val bufferState = itemState?.loading ?: false

    binding.apply {
      starIcon.isSelected = activeState
      bufferProgressBar.isInvisible = !bufferState
      root.isEnabled = !bufferState
    }
  }
}
