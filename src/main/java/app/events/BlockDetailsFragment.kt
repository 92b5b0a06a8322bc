/*
 * Shows a block's full content. The fragment reads a BlockInfo from its arguments, builds its view
 * model with it, and puts a header adapter and a paged grid adapter with a load-state footer into
 * one RecyclerView. A load-state listener switches between the progress bar, the error container
 * and the list, and tracks refresh errors. The listener is removed when the view goes away. Item
 * clicks go to the shared MainViewModel, and option clicks go to the block view model's navigator.
 */
package app.events

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import analytics.Screen
import app.blocks.BlockAdapter
import app.feed.BlockInfo
import app.main.MainViewModel
import app.ui.actions.GridSpacingItemDecoration
import app.ui.bindings.ViewStateObserver
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.LayoutType
import nl.selsaren.galnolia.databinding.FragmentBlockDetailsBinding
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.util.autoCleared
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.loader.LoaderStateAdapter

/** "See all" of a block: the block's header and its items as a paged grid, the next page loading on scrolling. */
class BlockDetailsFragment : Fragment(R.layout.fragment_block_details) {

    /**
     * Bound from requireView on first use, so it must be read only once the view exists.
     */
    val binding: FragmentBlockDetailsBinding by autoCleared { FragmentBlockDetailsBinding.bind(requireView()) }

    /**
     * Set only by newInstance and read on first use.
     */
    val blockInfo: BlockInfo by lazy { requireArguments().getParcelable<BlockInfo>(EXTRA_BLOCK_INFO)!! }

    /**
     * The BlockInfo is passed as a parameter when the view model is created.
     */
    val blockViewModel: BlockDetailsViewModel by viewModel { parametersOf(blockInfo) }

    private val mainViewModel: MainViewModel by sharedViewModel()

    /** The block's header row above the items. */
    val tileFactory: BlockAdapter by lazy { BlockAdapter() }

    /**
     * Tile mode follows the block's detailStyle. TILES puts two items on each row through the span
     * lookup below.
     */
    val gridAdapter: BlockGridAdapter by lazy {
        BlockGridAdapter(
            { mainViewModel.onItemClicked(it, QueueBehaviour.ALL_EPISODES) },
            { blockViewModel.mainNavigator.openOptions(it) },
            blockInfo.detailStyle == LayoutType.TILES
        )
    }

    /**
     * The progress bar shows only for a first load with no items yet. A refresh error swaps the
     * list for the error container and tracks the error under the block's name.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { states ->
        val refresh = states.refresh
        binding.progressBar.isVisible = refresh is LoadState.Loading && gridAdapter.itemCount == 0
        binding.noConnectionContainer.container.isVisible = refresh is LoadState.Error
        binding.recyclerView.isVisible = refresh !is LoadState.Error
        if (refresh is LoadState.Error) {
            blockViewModel.errorTracker.trackError(Screen.Custom(blockInfo.name), R.string.error_user_generic)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The error container's two buttons share one listener type and are told apart by the
        // indexes 0 and 1.
        binding.noConnectionContainer.positiveButton.setOnClickListener(ActionClickListener(this, 0))
        binding.noConnectionContainer.negativeButton.setOnClickListener(ActionClickListener(this, 1))

        // The header comes first, then the items, then a footer that shows the paging state and
        // whose callback retries the load.
        val concatAdapter = ConcatAdapter(tileFactory, gridAdapter.withLoadStateFooter(LoaderStateAdapter { gridAdapter.retry() }))
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Positions run across the whole concat adapter, so the header rows are
                        // subtracted first: with one header row, position 3 is item 2.
                        val itemPosition = position - tileFactory.itemCount
                        val isItem = itemPosition >= 0 && itemPosition < gridAdapter.itemCount
                        // In tile mode each item takes 3 of the 6 spans, so two fit on a row. The
                        // header, the footer and list rows take the full width.
                        return if (isItem && gridAdapter.tiles) SPAN_COUNT / 2 else SPAN_COUNT
                    }
                }
            }
            addItemDecoration(GridSpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.spacing_default)))
            adapter = concatAdapter
        }
        // Added here and removed in onDestroyView, because the adapter belongs to the fragment,
        // outlives the view, and the listener touches binding.
        gridAdapter.addLoadStateListener(loadStateListener)

        blockViewModel.items.observe(viewLifecycleOwner, ViewStateObserver(this))
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, not only the first.
        blockViewModel.trackScreenView()
    }

    override fun onDestroyView() {
        gridAdapter.removeLoadStateListener(loadStateListener)
        super.onDestroyView()
    }

    companion object {
        private const val EXTRA_BLOCK_INFO = "EXTRA_BLOCK_INFO"
        private const val SPAN_COUNT = 6

        fun newInstance(blockInfo: BlockInfo): BlockDetailsFragment = BlockDetailsFragment().apply {
            arguments = bundleOf(EXTRA_BLOCK_INFO to blockInfo)
        }
    }
}
