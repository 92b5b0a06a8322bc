/*
 * Wires the search field to SearchViewModel and draws what it reports. Two sources reach render:
 * the viewState LiveData, and the searchResult flow, whose results become local blocks and then a
 * view state through buildViewState. The grid has six spans so items can take half, a third or all
 * of a row. Clicks on results go either to the shared MainViewModel or to the view model's
 * navigator.
 */
package app.search

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.blocks.DialogCloseListener
import app.list.ItemAdapter
import app.main.MainViewModel
import app.ui.actions.GridSpacingItemDecoration
import audio.mapping.hideKeyboard
import audio.mapping.toLocalBlocks
import extension.scrollToTop
import flowprefs.Refreshable
import kotlinx.coroutines.launch
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.LayoutItem
import nl.selsaren.galnolia.databinding.FragmentSearchBinding
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.util.autoCleared
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The search tab: typing shows results as blocks, an empty field the suggestions; the last query comes back when
 * the user returns here.
 */
class SearchFragment : Fragment(R.layout.fragment_search), Refreshable {

    val viewModel: SearchViewModel by viewModel()

    private val mainViewModel: MainViewModel by sharedViewModel()

    val binding: FragmentSearchBinding by autoCleared { FragmentSearchBinding.bind(requireView()) }

    /**
     * Lazy, so it is first built in onViewCreated, once the view model is needed.
     */
    private val adapter by lazy {
        ItemAdapter(
            viewModel.mainNavigator::openBlock,
            { mainViewModel.onItemClicked(it, QueueBehaviour.ALL_EPISODES) },
            viewModel.mainNavigator::openOptions,
            viewModel.mainNavigator::openPodcast,
            {},
            { _, _ -> }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // With 6 spans, a default tile takes 3 (two per row) and a default WeldaLin
                    // item takes 2 (three per row). Anything else, including a position past the
                    // list, takes the whole row.
                    override fun getSpanSize(position: Int): Int =
                        when (this@SearchFragment.adapter.currentList.getOrNull(position)?.viewType) {
                            LayoutItem.TileItem.TileViewType.Default -> SPAN_COUNT / 2
                            LayoutItem.WeldaLinItem.WeldaLinViewType.Default -> SPAN_COUNT / 3
                            else -> SPAN_COUNT
                        }
                }
            }
            addItemDecoration(GridSpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.spacing_default)))
            adapter = this@SearchFragment.adapter
        }
        binding.noConnectionContainer.positiveButton.setOnClickListener(DialogCloseListener(this))
        binding.noConnectionContainer.negativeButton.isVisible = false

        viewModel.viewState.observe(viewLifecycleOwner) { render(it) }
        // Collected only while the view's lifecycle lasts; a null from buildViewState leaves the
        // screen as it is.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.searchResult.collect { state ->
                val items = (state as? SearchViewModel.HasItems)?.items.orEmpty().toLocalBlocks()
                viewModel.buildViewState(state, items)?.let { render(it) }
            }
        }

        // The last query comes back, then typing searches as the user goes
        val searchField = binding.searchView.binding.searchField
        val lastQuery = viewModel.getQueryText()
        // The text is set before the watcher is added, so restoring it does not itself start a
        // debounced search.
        searchField.setText(lastQuery)
        searchField.doAfterTextChanged { viewModel.onQueryChanged(it?.toString().orEmpty(), skipDebounce = false) }
        searchField.setOnEditorActionListener { field, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            // The search key searches at once and hides the keyboard; other editor actions are
            // left to the field.
            viewModel.onQueryChanged(field.text.toString(), skipDebounce = true)
            field.hideKeyboard()
            true
        }
        // Runs the restored query at once, so the screen fills without typing.
        viewModel.onQueryChanged(lastQuery, skipDebounce = true)
    }

    private fun render(state: SearchViewModel.ViewState) {
        with(binding) {
            progressBar.isVisible = state is SearchViewModel.ViewState.Loading
            noConnectionContainer.container.isVisible = state is SearchViewModel.ViewState.ErrorView
            recyclerView.isVisible = state !is SearchViewModel.ViewState.ErrorView
            // Results made only of headers count as no results, and so does an empty list, since
            // all() is true on an empty list.
            noResults.isVisible = state is SearchViewModel.ViewState.ShowingResults &&
                state.items.all { it is LayoutItem.HeaderItem }
            when (state) {
                is SearchViewModel.ViewState.ShowingResults -> {
                    disclaimer.isVisible = false
                    // With no results, the list is emptied so the headers aren't shown on their
                    // own.
                    adapter.submitList(state.items.takeUnless { noResults.isVisible }.orEmpty())
                }
                is SearchViewModel.ViewState.ShowingSuggestions -> {
                    disclaimer.text = state.disclaimer
                    // Hidden when the suggestions bring no disclaimer, whether it is null or
                    // empty.
                    disclaimer.isVisible = !state.disclaimer.isNullOrEmpty()
                    adapter.submitList(state.items)
                }
                else -> Unit
            }
        }
    }

    override fun refresh() {
        // binding needs the view, so a refresh before the view exists or after it is gone does
        // nothing.
        if (view != null) {
            binding.recyclerView.scrollToTop()
        }
    }

    private companion object {
        const val SPAN_COUNT = 6
    }
}
