/*
 * Holds one queue row's binding, its episode and the callbacks that QueueAdapter assigns on each
 * bind. The listeners on the row and the drag handle are installed once and receive this holder.
 */
package app.queue

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import app.blocks.DialogCloseListener
import app.playlist2.DragTouchListener
import app.feed.ContentItem
import app.feed.StatefulItem
import nl.selsaren.galnolia.databinding.ItemQueueBinding

@SuppressLint("ClickableViewAccessibility")
class QueueViewHolder(val binding: ItemQueueBinding) :
  RecyclerView.ViewHolder(binding.root) {
  var episode: StatefulItem.StatefulEpisode? = null
  var onEpisodeClicked: (ContentItem.Episode) -> Unit = {}
  /**
   * The defaults are no-op lambdas rather than null, so the callbacks can be invoked without null
   * checks.
   */
  var onDragStarted: (QueueViewHolder) -> Unit = {}

  init {
    binding.root.setOnClickListener(DialogCloseListener(this))
    binding.dragHandle.setOnTouchListener(DragTouchListener(this))
  }

  companion object {
    const val INITIAL_INDEX = 0
  }
}
