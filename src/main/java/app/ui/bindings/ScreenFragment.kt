package app.ui.bindings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.main.MainViewModel
import ig.p_2
import kf.ScreenAdapter
import lg.c_2
import mg.a_2
import app.ui.binding.FragmentScreenBinding
import app.ui.actions.GridSpacingItemDecoration
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.episode.PlayerState
import extension.TouchScrollListener
import extension.scrollToTop
import flowprefs.Refreshable
import nl.selsaren.galnolia.util.autoCleared

class ScreenFragment : Fragment(R.layout.fragment_screen), Refreshable {

    // Shared with the hosting activity.
    private val viewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        c_2.b(
            this,
            null,
            null,
            { a_2(requireActivity().viewModelStore, requireActivity()) },
            MainViewModel::class,
            null
        )
    }
    private val screenId: Int by lazy { requireArguments().getInt(EXTRA_SCREEN_ID) }
    private val screenViewModel: ScreenViewModel by lazy(LazyThreadSafetyMode.NONE) {
        c_2.b(
            this,
            null,
            null,
            { a_2(viewModelStore, this) },
            ScreenViewModel::class,
            { p_2.h(screenId) }
        )
    }

    val binding: FragmentScreenBinding by autoCleared {
        FragmentScreenBinding.bind(requireView())
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        with(binding) {
            noConnectionContainer.negativeButton.setOnClickListener(ScreenClickListener(this@ScreenFragment, 0))
            noConnectionContainer.positiveButton.setOnClickListener(ScreenClickListener(this@ScreenFragment, 1))

            swipeRefresh.setOnRefreshListener { screenViewModel.onRetryClicked() }

            recyclerView.apply {
                setHasFixedSize(true)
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
                val touchScrollListener = TouchScrollListener()
                addOnItemTouchListener(touchScrollListener)
                addOnScrollListener(touchScrollListener)
            }

            screenViewModel.screenDetails.observe(viewLifecycleOwner, ViewStateObserver(this@ScreenFragment))
        }
    }

    override fun onResume() {
        super.onResume()
        screenViewModel.onResume()
    }

    private val adapter by lazy {
        ScreenAdapter(
            screenViewModel::onHeaderClicked,
            { viewModel.onItemClicked(it, PlayerState.Clear) },
            screenViewModel::showItemOptions,
            screenViewModel::showPodcastSeries,
            screenViewModel::toggleSubscribePodcast,
            screenViewModel::onPlayerClickEvent
        )
    }

    override fun refresh() {
        if (this.view != null) {
            binding.recyclerView.scrollToTop()
        }
    }

    companion object {

        private const val EXTRA_SCREEN_ID = "EXTRA_SCREEN_ID"

        fun newInstance(screenId: Int): ScreenFragment = ScreenFragment().apply {
            arguments = e.a_2.d(
                EXTRA_SCREEN_ID to screenId
            )
        }
    }
}
