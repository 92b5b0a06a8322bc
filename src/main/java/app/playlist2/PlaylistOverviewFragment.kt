package app.playlist2

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.BaseFragment
import dev.chrisbanes.insetter.applySystemWindowInsetsToMargin
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentPlaylistOverviewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Fragment that displays all playlists that are available for the user. */
internal class PlaylistOverviewFragment : BaseFragment(R.layout.fragment_playlist_overview) {
    private val binding: FragmentPlaylistOverviewBinding by autoCleared {
        FragmentPlaylistOverviewBinding.bind(requireView())
    }

    private val viewModel: PlaylistOverviewViewModel by viewModel<PlaylistOverviewViewModel>()

    private val adapter by lazy {
        PlaylistAdapter2(
            onPlaylistClicked = SetPlaylistSelectedFunction(viewModel),
            onPlaylistOptionsClicked = ShowPlaylistOptionsFunction(viewModel),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.addButton.applySystemWindowInsetsToMargin(bottom = true)
        binding.playlistRecyclerview.applySystemWindowInsetsToPadding(bottom = true)

        // Add listeners for buttons.
        binding.addButton.setOnClickListener(PlayAllAction(this, 0))
        binding.closeButton.setOnClickListener(PlayAllAction(this, 1))
        binding.swipeRefresh.setOnRefreshListener { viewModel.refreshPlaylists() }

        // Initialize list.
        with(binding.playlistRecyclerview) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@PlaylistOverviewFragment.adapter
            onScrollChange(binding.addButton)
        }

        // Observe data state
        viewModel.playlists.observe(viewLifecycleOwner, ViewStateObserver(this))

        viewModel.events.observeEvent(viewLifecycleOwner) { event ->
            when (event.status) {
                Success -> binding.swipeRefresh.isRefreshing = false
                Error -> {
                    binding.swipeRefresh.isRefreshing = false
                    toast(getString(R.string.error_refresh_playlists))
                }
                else -> {}
            }
        }
    }

    companion object
}
