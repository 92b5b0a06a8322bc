/*
 * Shows the downloaded episodes in a RecyclerView whose adapter joins a one-block title header and
 * the downloads adapter. onViewCreated wires the list, swipe-to-remove through
 * RemoveDownloadHandler, and a SelectionTracker that is stored on the presenter.
 * SelectionModeObserver then follows that tracker and toggles both the back callback and the
 * remove button. The list content arrives from the view model's downloadedEpisodes, which
 * ViewStateObserver observes for the lifetime of the view.
 */
package app.download.ui

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import nl.nrc.audio.R
import app.blocks.BlockAdapter
import app.blocks.DialogCloseListener
import app.ui.bindings.ViewStateObserver
import nl.selsaren.galnolia.data.local.SectionLayout
import app.feed.BlockInfo
import nl.selsaren.galnolia.data.local.LayoutType
import nl.selsaren.galnolia.databinding.FragmentDownloadOverviewBinding
import app.main.MainViewModel
import app.selection.SelectionItemLookup
import app.selection.SelectionKeyProvider
import analytics.Screen
import nl.selsaren.galnolia.util.autoCleared
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows the downloaded episodes.
 *
 * Users can remove a download by swiping it away or by selecting downloads and pressing the
 * remove button.
 */
class DownloadOverviewFragment : Fragment(R.layout.fragment_download_overview) {

    /**
     * Shared with the hosting activity, so item and options clicks reach the same MainViewModel
     * the rest of the app uses.
     */
    internal val mainViewModel: MainViewModel by sharedViewModel()
    val queueFactory: DownloadOverviewViewModel by viewModel()

    /**
     * Bound from requireView(), so it may only be read once the view exists, from onViewCreated
     * onward.
     */
    internal val binding by autoCleared { FragmentDownloadOverviewBinding.bind(requireView()) }
    private val headerAdapter by lazy {
        val title = getString(R.string.downloads)
        BlockAdapter().apply {
            // The header list holds exactly one list-layout block titled with the downloads
            // string.
            submitList(listOf(BlockInfo(-1, title, LayoutType.LIST, null, "", "", "", SectionLayout.UNKNOWN, true)))
        }
    }
    /**
     * Created on first use and read by the swipe, back and key-provider handlers; its
     * selectionTracker is only set in onViewCreated.
     */
    val presenter by lazy {
        DownloadedAdapter(
            onItemClicked = ClearItemHandler(this),
            onOptionsClicked = ItemOptionsClickHandler(mainViewModel)
        )
    }
    /**
     * The header comes first, so it takes position 0 of the combined adapter and the downloads
     * follow it.
     */
    private val concatAdapter by lazy { ConcatAdapter(headerAdapter, presenter) }
    /**
     * Starts disabled; SelectionModeObserver enables it only while items are selected, so a back
     * press then clears the selection rather than leaving the screen.
     */
    internal val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            presenter.selectionTracker.clearSelection()
        }
    }

    override fun onStop() {
        super.onStop()
        // Reports Screen.DownloadScreen through the view model's tracker each time the fragment
        // stops.
        queueFactory.tracker.trackScreen(Screen.DownloadScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(requireContext()) {
            val deleteCallback = RemoveDownloadHandler(this@DownloadOverviewFragment)
            val swipeToDeleteHandler = DownloadSwipeCallback(this, deleteCallback)
            val listener = ItemTouchHelper(swipeToDeleteHandler)
            binding.recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext())
                adapter = concatAdapter
                listener.attachToRecyclerView(this)
            }

            val trackerId = "DOWNLOAD_OVERVIEW"
            // Keys are strings (string storage), matching the SelectionTracker<String> that
            // SelectionModeObserver expects; the key provider reads the presenter lazily through
            // DownloadViewModelProvider.
            SelectionTracker.Builder(
                trackerId,
                binding.recyclerView,
                SelectionKeyProvider(
                    binding.recyclerView,
                    concatAdapter,
                    lazy(DownloadViewModelProvider(this@DownloadOverviewFragment))
                ),
                SelectionItemLookup(binding.recyclerView),
                StorageStrategy.createStringStorage()
            )
                .withSelectionPredicate(SelectionPredicates.createSelectAnything())
                .build()
                .also { tracker ->
                    tracker.addObserver(SelectionModeObserver(this@DownloadOverviewFragment, tracker))
                    // Must be set before any selection happens, because the back callback clears
                    // selection through this field.
                    presenter.selectionTracker = tracker
                }
        }

        binding.removeSelectionButton.setOnClickListener(DialogCloseListener(this))

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, even though the
        // fragment itself may live on.
        queueFactory.downloadedEpisodes.observe(viewLifecycleOwner, ViewStateObserver(this))
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
    }

    companion object
}
