package app.playlist2

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import databinding.FragmentPlaylistBinding
import extension.RecyclerViewExtensions
import app.feed.ContentItem
import app.feed.StatefulItem
import app.main.MainViewModel
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.episode.EpisodeEditMode
import observer.UiStateObserver
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.PlayerClickEvent
import flowprefs.Refreshable
import util.observeEvent
import viewbinding.fragmentViewBinding

class PlaylistFragment : Fragment(R.layout.fragment_playlist), Refreshable {
    private val binding by fragmentViewBinding { FragmentPlaylistBinding.bind(requireView()) }
    private val viewModel: PlaylistViewModel by viewModel()
    private val episodeActionHandler: MainViewModel by sharedViewModel()

    private lateinit var playlistAdapter: PlaylistAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    // Disabled by default; leaving selection mode consumes the back press
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            viewModel.clearSelection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        binding.selectButton.setOnClickListener { viewModel.selectButtonClicked() }

        with(binding.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            val callback = PlaylistItemTouchCallback(
                context = context,
                swipeListener = SwipeToRemoveHandler(this@PlaylistFragment),
                touchDownListener = viewModel::itemSwiping,
                dragListener = MoveItemHandler(this@PlaylistFragment),
                iconSize = resources.getDimensionPixelSize(R.dimen.playlist_swipe_option_icon_size)
            )
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(this)
            RecyclerViewExtensions.attachFab(this, binding.selectButton)
        }

        setupPlaylistAdapter()
        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh(true) }
        binding.noConnectionContainer.apply {
            retryButton.setOnClickListener { viewModel.refresh(true) }
            settingsButton.setOnClickListener { viewModel.settingsButtonClicked() }
        }
        with(binding) {
            refreshPlaylistButton.setOnClickListener {
                refreshPlaylistButton.hide()
                viewModel.refresh(true)
            }
        }
        binding.editModeButton.setOnClickListener { viewModel.editPlaylist() }
        binding.checkOfferButton.setOnClickListener { viewModel.checkOfferButtonClicked() }
        viewModel.uiState.observe(viewLifecycleOwner, UiStateObserver(this))
        viewModel.toastEvents.observeEvent(viewLifecycleOwner) { messageId ->
            Snackbar.make(requireView(), messageId, Snackbar.LENGTH_LONG).show()
        }
        viewModel.linkEvents.observeEvent(viewLifecycleOwner) { link ->
            episodeActionHandler.onItemClicked(link, EpisodeEditMode.KeepCurrent)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.triggerRefresh()
    }

    public override fun onPause() {
        super.onPause()
        viewModel.clearSelection()
    }

    override fun refresh() {
        if (view == null) {
            return
        }
        RecyclerViewExtensions.detachFab(binding.recyclerView)
    }

    private fun setupPlaylistAdapter() {
        val episodeClick: (ContentItem.Episode) -> Unit = {
            episodeActionHandler.onItemClicked(it, EpisodeEditMode.Enable)
        }
        val playClick: (StatefulItem.StatefulEpisode, PlayerClickEvent) -> Unit =
            viewModel::onPlayerClickEvent
        val optionsClick: (StatefulItem.StatefulEpisode) -> Unit = viewModel::onOptionsClicked
        val itemDragStart: (RecyclerView.ViewHolder) -> Unit = itemTouchHelper::startDrag
        val starClick: (StatefulItem.StatefulEpisode) -> Unit = viewModel::toggleStarred

        playlistAdapter = PlaylistAdapter(
            episodeClick = episodeClick,
            playClick = playClick,
            optionsClick = optionsClick,
            itemDragStart = itemDragStart,
            starClick = starClick
        ).apply {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Keep items inserted at the top in view
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    if (positionStart == 0) {
                        binding.recyclerView.scrollToPosition(0)
                    }
                }
            })
        }
        binding.recyclerView.adapter = playlistAdapter
    }
}
