/*
 * Holds one add-to-playlist row. Code outside sets itemState, and bindTitle and updateState then
 * copy it into the views. A null state shows an empty title, an unselected star and an enabled
 * row.
 */
package app.playlist2

import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import app.feed.PlaylistItem
import app.blocks.DialogCloseListener
import nl.selsaren.galnolia.databinding.ItemAddToPlaylistBinding

class PlaylistItemViewHolder(val binding: ItemAddToPlaylistBinding) :
  RecyclerView.ViewHolder(binding.root) {

  /**
   * Stays a no-op until a caller assigns a handler.
   */
  var onClick: (id: Int, starred: Boolean) -> Unit = NoOpClickListener
  var itemState: PlaylistItem? = null

  init {
    binding.root.setOnClickListener(DialogCloseListener(this))
  }

  fun bindTitle() {
    binding.titleView.text = itemState?.playlist?.title ?: ""
  }

  fun updateState() {
    val activeState = itemState?.episodeAdded ?: false
    val bufferState = itemState?.isBusy ?: false

    binding.apply {
      starIcon.isSelected = activeState
      // While busy, the progress bar shows and the row is disabled, so it ignores clicks.
      bufferProgressBar.isInvisible = !bufferState
      root.isEnabled = !bufferState
    }
  }
}
