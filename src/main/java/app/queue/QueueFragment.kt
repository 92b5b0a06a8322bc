/*
 * Shows the playback queue in a bottom sheet, where the user can drag episodes to reorder them and
 * swipe them away to remove them; both actions are passed to QueueViewModel. The order of steps in
 * onViewCreated matters: itemTouchHelper must be assigned before the recycler view first reads the
 * lazy adapter, whose constructor captures itemTouchHelper::startDrag. UI state from the view
 * model is rendered through ViewStateObserver.
 */
package app.queue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.blocks.DialogCloseListener
import app.podcast.options.DialogShowListener
import app.ui.bindings.ViewStateObserver
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentQueueBinding
import nl.selsaren.galnolia.util.autoCleared
import org.koin.androidx.viewmodel.ext.android.viewModel

class QueueFragment : BottomSheetDialogFragment() {

  /**
   * Built from requireView(), so it is usable only after onCreateView has returned a view.
   */
  internal val binding by autoCleared { FragmentQueueBinding.bind(requireView()) }
  val viewModel: QueueViewModel by viewModel()
  private lateinit var itemTouchHelper: ItemTouchHelper
  /**
   * Lazy because the bound reference itemTouchHelper::startDrag reads the lateinit field when
   * created; reading adapter before onViewCreated assigns itemTouchHelper throws
   * UninitializedPropertyAccessException.
   */
  internal val adapter: QueueAdapter by lazy {
    QueueAdapter(viewModel::onEpisodeClicked, itemTouchHelper::startDrag)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ) = inflater.inflate(R.layout.fragment_queue, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    requireDialog().setOnShowListener(DialogShowListener(this))
    binding.nowPlayingBar.divider.isVisible = false
    binding.nowPlayingBar.dragHandle.isVisible = false
    itemTouchHelper = ItemTouchHelper(
      QueueSwipeCallback(
        requireContext(),
        this::onItemSwipeToRemove,
        this::moveItem
      )
    )
    binding.recyclerView.run {
      layoutManager = LinearLayoutManager(context)
      adapter = this@QueueFragment.adapter
      itemTouchHelper.attachToRecyclerView(this)
    }
    binding.clearButton.setOnClickListener(DialogCloseListener(this))
    viewModel.uiState.observe(viewLifecycleOwner, ViewStateObserver(this))
  }

  private fun onItemSwipeToRemove(position: Int) {
    // position is the swiped row's index into currentList; the view model then removes the episode
    // by its id, not by position.
    val queueItem = adapter.currentList[position]
    val itemId = queueItem.item.id
    viewModel.onRemoveEpisodeFromQueue(itemId)
  }

  /**
   * Moves the entry within adapter.episodes: for example, from=0 and to=2 turn [A, B, C] into [B,
   * C, A]. notifyItemMoved animates the move without diffing, and the full new id order is sent
   * after every single move.
   */
  private fun moveItem(from: Int, to: Int) {
    val item = adapter.episodes[from]
    adapter.episodes.removeAt(from)
    adapter.episodes.add(to, item)
    adapter.notifyItemMoved(from, to)
    val episodesIds: MutableList<Int> = mutableListOf()
    adapter.episodes.forEach {
      episodesIds.add(it.item.id)
    }
    viewModel.onUpdateQueueOrder(episodesIds)
  }

  companion object
}
