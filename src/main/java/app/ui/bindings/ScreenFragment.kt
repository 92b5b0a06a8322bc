/*
 * Shows one screen's items in a six-column grid, with pull-to-refresh and a no-connection panel.
 * The screen id arrives in the arguments set by newInstance and goes to a fragment-scoped
 * ScreenViewModel, whose screenDetails drives the view through ViewStateObserver. Item clicks go
 * either to that model or to the activity-scoped MainViewModel.
 */
package app.ui.bindings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.main.MainViewModel
import androidx.core.os.bundleOf
import org.koin.core.parameter.parametersOf
import app.list.ItemAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import nl.selsaren.galnolia.databinding.FragmentScreenBinding
import app.ui.actions.GridSpacingItemDecoration
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import extension.TouchScrollListener
import extension.scrollToTop
import flowprefs.Refreshable
import nl.selsaren.galnolia.util.autoCleared

class ScreenFragment : Fragment(R.layout.fragment_screen), Refreshable {

    // Shared with the hosting activity.
    private val viewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved on first access through requireActivity, so it must not be read before the
        // fragment is attached.
        getViewModel(
            null,
            null,
            { ViewModelOwner(requireActivity().viewModelStore, requireActivity()) },
            MainViewModel::class,
            null
        )
    }
    /**
     * Set only by newInstance; requireArguments throws if the fragment was built without
     * arguments.
     */
    private val screenId: Int by lazy { requireArguments().getInt(EXTRA_SCREEN_ID) }
    private val screenViewModel: ScreenViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Scoped to this fragment's own store and built with screenId as its parameter.
        getViewModel(
            null,
            null,
            { ViewModelOwner(viewModelStore, this) },
            ScreenViewModel::class,
            { parametersOf(screenId) }
        )
    }

    /**
     * Binds to the view already inflated from R.layout.fragment_screen; requireView throws if this
     * is read while no view exists.
     */
    val binding: FragmentScreenBinding by autoCleared {
        FragmentScreenBinding.bind(requireView())
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        with(binding) {
            // The negative button leaves the screen; the positive button retries the same load as
            // pull-to-refresh.
            noConnectionContainer.negativeButton.setOnClickListener { requireActivity().onBackPressed() }
            noConnectionContainer.positiveButton.setOnClickListener { screenViewModel.refresh() }

            swipeRefresh.setOnRefreshListener { screenViewModel.refresh() }

            recyclerView.apply {
                setHasFixedSize(true)
                // Six spans per row: tiles take 3 (two per row), WeldaLin items take 2 (three per
                // row), and all other items take all 6.
                layoutManager = GridLayoutManager(requireContext(), 6).apply {
                    spanSizeLookup = SpanSizeLookup(
                        this@ScreenFragment,
                        3,
                        2,
                        6
                    )
                }
                addItemDecoration(
                    GridSpacingItemDecoration(
                        resources.getDimensionPixelSize(
                            R.dimen.spacing_default
                        )
                    )
                )
                adapter = this@ScreenFragment.adapter
                // The same listener instance is registered for both touch and scroll events, so it
                // sees both streams.
                val touchScrollListener = TouchScrollListener()
                addOnItemTouchListener(touchScrollListener)
                addOnScrollListener(touchScrollListener)
            }

            // Observing with viewLifecycleOwner stops updates when the view is destroyed, even if
            // the fragment lives on.
            screenViewModel.screenDetails.observe(viewLifecycleOwner, ViewStateObserver(this@ScreenFragment))
        }
    }

    override fun onResume() {
        super.onResume()
        screenViewModel.onResume()
    }

    /**
     * Created once per fragment, not once per view. Item clicks go to the activity-scoped model
     * with QueueBehaviour.ALL_EPISODES, and the other handlers go to screenViewModel.
     */
    val adapter by lazy {
        ItemAdapter(
            screenViewModel::onHeaderClicked,
            { viewModel.onItemClicked(it, QueueBehaviour.ALL_EPISODES) },
            screenViewModel::showItemOptions,
            screenViewModel::showPodcastSeries,
            screenViewModel::toggleSubscribePodcast,
            screenViewModel::onPlayerClickEvent
        )
    }

    override fun refresh() {
        // Skipped when there is no view, because binding depends on requireView.
        if (this.view != null) {
            binding.recyclerView.scrollToTop()
        }
    }

    companion object {

        private const val EXTRA_SCREEN_ID = "EXTRA_SCREEN_ID"

        /**
         * Stores screenId under EXTRA_SCREEN_ID so the lazy screenId property can read it back.
         */
        fun newInstance(screenId: Int): ScreenFragment = ScreenFragment().apply {
            arguments = bundleOf(
                EXTRA_SCREEN_ID to screenId
            )
        }
    }
}
