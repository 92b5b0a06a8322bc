/*
 * Shows queued episodes with a title, an image and a play-state progress view, and diffs them with
 * StatefulItemDiff.EPISODE_CALLBACK. Each bind gives the holder its episode and the fragment's
 * click and drag-start callbacks, which QueueViewHolder's listeners then use.
 */
package app.queue

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import audio.mapping.toPlayButtonState
import diff.StatefulItemDiff
import extension.loadImage
import nl.nrc.audio.R
import app.feed.ContentItem
import app.feed.StatefulItem
import nl.selsaren.galnolia.databinding.ItemQueueBinding

class QueueAdapter(
  private val onEpisodeClicked: (ContentItem.Episode) -> Unit,
  private val onDragStarted: (QueueViewHolder) -> Unit,
) : ListAdapter<StatefulItem.StatefulEpisode, QueueViewHolder>(StatefulItemDiff.EPISODE_CALLBACK) {
  /**
   * This list is separate from ListAdapter's currentList; QueueFragment.moveItem reorders it, and
   * submitList leaves it unchanged.
   */
  var episodes = mutableListOf<StatefulItem.StatefulEpisode>()

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int,
  ): QueueViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_queue, parent, false)
    val binding = ItemQueueBinding.bind(view)
    return QueueViewHolder(binding)
  }

  override fun onBindViewHolder(
    holder: QueueViewHolder,
    position: Int,
  ) {
    val statefulEpisode = getItem(position)
    holder.episode = statefulEpisode
    holder.onEpisodeClicked = onEpisodeClicked
    holder.onDragStarted = onDragStarted
    with(holder.binding) {
      title.text = statefulEpisode.item.title
      image.loadImage(statefulEpisode.item)
      // The play state is computed again on every bind, so a state change reaches the view only
      // when a rebind follows submitList.
      val playState = statefulEpisode.toPlayButtonState()
      progressView.setState(playState)
    }
  }
}
