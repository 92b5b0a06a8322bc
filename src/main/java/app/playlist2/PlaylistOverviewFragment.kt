/*
 * Lists the user's playlists and sends its add, close and swipe-to-refresh actions to the view
 * model. Playlist state is rendered through an observer tied to the view lifecycle. Refresh
 * results arrive as events: each ends the refresh spinner, and an error also shows a toast.
 */
package app.playlist2

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.BaseFragment
import app.core.ResourceStatus
import app.ui.bindings.ViewStateObserver
import dev.chrisbanes.insetter.applyInsetter
import extension.showHideOnScroll
import extensions.showToast
import flowprefs.observeEvent
import insets.applyInsets
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentPlaylistOverviewBinding
import nl.selsaren.galnolia.util.autoCleared
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Fragment that displays all playlists that are available for the user. */
class PlaylistOverviewFragment : BaseFragment(R.layout.fragment_playlist_overview) {
    /**
     * Built from requireView(), so reading it before the view exists throws.
     */
    private val binding: FragmentPlaylistOverviewBinding by autoCleared {
        FragmentPlaylistOverviewBinding.bind(requireView())
    }

    internal val viewModel: PlaylistOverviewViewModel by viewModel<PlaylistOverviewViewModel>()

    /**
     * Lazy, so one adapter and its method references to viewModel are created per fragment
     * instance, on first use in onViewCreated.
     */
    internal val adapter by lazy {
        PlaylistAdapter2(
            onPlaylistClicked = viewModel::selectPlaylist,
            onPlaylistOptionsClicked = viewModel::showPlaylistOptions,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps the add button and the end of the list clear of the navigation bar.
        binding.addButton.applyInsetter { type(navigationBars = true) { margin(bottom = true) } }
        binding.playlistRecyclerview.applyInsets(bottom = true)

        // Add listeners for buttons.
        binding.addButton.setOnClickListener { viewModel.addPlaylist() }
        binding.closeButton.setOnClickListener { requireActivity().onBackPressed() }
        binding.swipeRefresh.setOnRefreshListener { viewModel.refreshPlaylists() }

        // Initialize list.
        with(binding.playlistRecyclerview) {
            // Tells RecyclerView that item changes do not change its own size, so it can skip a
            // relayout of itself.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@PlaylistOverviewFragment.adapter
            showHideOnScroll(binding.addButton)
        }

        // Observe data state
        viewModel.playlists.observe(viewLifecycleOwner, ViewStateObserver(this))

        // Only SUCCESS and ERROR stop the spinner; any other status leaves it as it is.
        viewModel.events.observeEvent(viewLifecycleOwner) { event ->
            when (event.status) {
                ResourceStatus.SUCCESS -> binding.swipeRefresh.isRefreshing = false
                ResourceStatus.ERROR -> {
                    binding.swipeRefresh.isRefreshing = false
                    showToast(getString(R.string.error_refresh_playlists))
                }
                else -> {}
            }
        }
    }

    companion object
}
