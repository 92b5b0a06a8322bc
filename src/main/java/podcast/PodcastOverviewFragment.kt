/*
 * Shows one podcast's header and its paged episodes in a single vertical RecyclerView. The podcast
 * id comes from the arguments set by newInstance and is passed to both fragment-scoped view
 * models. Episode clicks go to the activity-shared view model. A load-state listener on the paging
 * adapter switches between the list, the progress bar and the no-connection view, and reports
 * refresh errors. The listener is added in onViewCreated and removed in onDestroyView, and all
 * LiveData is observed with the view lifecycle.
 */
package podcast

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.MainViewModel
import ui.loader.LoaderStateAdapter
import analytics.Screen
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentPodcastOverviewBinding
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import app.common.UiMessage
import extensions.showToast
import flowprefs.observeEvent
import nl.selsaren.galnolia.util.autoCleared
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PodcastOverviewFragment : Fragment(R.layout.fragment_podcast_overview) {
    /**
     * The binding is created from requireView() on first access, so reading it before the view
     * exists throws.
     */
    private val binding by autoCleared {
        FragmentPodcastOverviewBinding.bind(requireView())
    }

    /**
     * Activity-scoped, so item clicks reach the same instance the hosting activity uses.
     */
    private val episodeViewModel: MainViewModel by sharedViewModel()

    /**
     * The id is resolved on first access, so the arguments must already be set.
     */
    val overviewViewModel: PodcastSeriesViewModel by viewModel {
        parametersOf(podcastIdArg)
    }

    internal val podcastViewModel: PodcastOptionsViewModel by viewModel {
        parametersOf(podcastIdArg)
    }

    /**
     * requireArguments throws when there is no bundle, and getInt yields 0 when the key is
     * missing. The key must match the one written in newInstance.
     */
    private val podcastIdArg: Int by lazy {
        requireArguments().getInt("EXTRA_PODCAST_ID")
    }

    /**
     * Every header callback goes to overviewViewModel except the subscribe toggle, which receives
     * the fragment itself.
     */
    val episodeAdapter: PodcastHeaderAdapter by lazy {
        PodcastHeaderAdapter(
            onToggleSubscribeClicked = ToggleSubscribeFunction(this),
            onMoreOptionsClicked = OptionsClickedFunction(overviewViewModel),
            onAddToPlaylistClicked = AddToPlaylistRef(overviewViewModel),
            onOptionsClicked = PodcastPreferencesRef(overviewViewModel),
            onSummaryClicked = ShowDetailsRef(overviewViewModel),
            onPlayClicked = TogglePlayAllRef(overviewViewModel)
        )
    }

    val pagingAdapter: PodcastListAdapter by lazy {
        PodcastListAdapter(
            onItemClicked = {
                episodeViewModel.onItemClicked(it, QueueBehaviour.ALL_EPISODES)
            },
            onOptionsClicked = ItemOptionsReference(overviewViewModel),
            onStarClicked = ToggleStarredFunction(overviewViewModel)
        )
    }

    private val loadingAdapter: EmptyStateAdapter by lazy { EmptyStateAdapter() }

    /**
     * The list stays visible once the header has items, even during a reload or an error. Example:
     * refresh is Error and the header count is 1, so the list shows, the no-connection view shows
     * and the progress bar hides.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = {
        val headerVisible = episodeAdapter.itemCount > 0
        binding.recyclerView.isVisible =
            it.refresh is LoadState.NotLoading || headerVisible
        binding.progressBar.isVisible = it.refresh is LoadState.Loading
        binding.noConnectionContainer.container.isVisible = it.refresh is LoadState.Error
        if (it.refresh is LoadState.Error) {
            // This runs on every listener call that sees a refresh Error.
            overviewViewModel.errorTracker.trackError(Screen.Podcast(), R.string.error_user_generic)
        }
        // A single placeholder row shows the empty state once loading finished without episodes
        if (it.refresh is LoadState.NotLoading && headerVisible && pagingAdapter.itemCount == 0) {
            loadingAdapter.submitList(listOf(""))
        } else {
            loadingAdapter.submitList(emptyList())
        }
    }

    /**
     * withLoadStateFooter yields [episodes, footer], and the inserts make the final order header,
     * empty state, episodes, footer.
     */
    private val concatAdapter: ConcatAdapter by lazy {
        // Tapping retry in the footer retries the paged load.
        val footerAdapter = LoaderStateAdapter { pagingAdapter.retry() }
        pagingAdapter.withLoadStateFooter(footerAdapter).apply {
            addAdapter(0, episodeAdapter)
            addAdapter(1, loadingAdapter)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The listener reads binding, which belongs to the destroyed view, so it must not stay
        // attached.
        pagingAdapter.removeLoadStateListener(loadStateListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.noConnectionContainer.positiveButton.setOnClickListener(ToolbarClickListener(this, 0))

        binding.noConnectionContainer.negativeButton.setOnClickListener(ToolbarClickListener(this, 1))

        binding.recyclerView.setHasFixedSize(true)

        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = concatAdapter
        // The listener is added after the adapter is set, because it reads adapter counts and
        // binding views.
        pagingAdapter.addLoadStateListener(loadStateListener)

        overviewViewModel.podcastStateful.observe(viewLifecycleOwner, DataObserver(this, 2))

        overviewViewModel.episodes.observe(viewLifecycleOwner, DataObserver(this, 0))

        overviewViewModel.podcastUpdates.observe(viewLifecycleOwner, DataObserver(this, 1))

        // Only Toast2 messages are shown, and any other UiMessage is ignored.
        podcastViewModel.errorEvent.observeEvent(viewLifecycleOwner) { if (it is UiMessage.Toast2) showToast(getString(it.messageResId)) }
    }

    companion object {
        /**
         * Writes the id under the same key that podcastIdArg reads.
         */
        fun newInstance(podcastId: Int): PodcastOverviewFragment {
            return PodcastOverviewFragment().apply {
                arguments = bundleOf("EXTRA_PODCAST_ID" to podcastId)
            }
        }
    }
}
