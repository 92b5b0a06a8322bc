/*
 * Hosts the playlist screen. It wires a RecyclerView to an adapter and to an ItemTouchHelper for
 * swipe-to-remove and drag reordering, and it sends button, refresh and back presses to
 * PlaylistViewModel. UI state, messages and link events come back through observers tied to the
 * view lifecycle. Episode opens go to the activity-shared MainViewModel, with the queue behaviour
 * set by where the click came from. onViewCreated must create itemTouchHelper before
 * setupPlaylistAdapter, because the drag callback binds to it.
 */
package app.playlist2

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import nl.selsaren.galnolia.databinding.FragmentPlaylistBinding
import extension.scrollToTop
import extension.showHideOnScroll
import app.feed.ContentItem
import app.feed.StatefulItem
import app.main.MainViewModel
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import app.ui.bindings.ViewStateObserver
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.player.PlayerAction
import flowprefs.Refreshable
import flowprefs.observeEvent
import nl.selsaren.galnolia.util.autoCleared

class PlaylistFragment : Fragment(R.layout.fragment_playlist), Refreshable {
    /**
     * Bound from requireView(), so it may only be read while the fragment has a view.
     */
    internal val binding by autoCleared { FragmentPlaylistBinding.bind(requireView()) }
    val viewModel: PlaylistViewModel by viewModel()
    /**
     * Activity-scoped through sharedViewModel, so episode clicks reach the same instance the host
     * activity's other screens use.
     */
    private val episodeActionHandler: MainViewModel by sharedViewModel()

    internal lateinit var playlistAdapter: PlaylistAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    // Disabled by default; leaving selection mode consumes the back press
    internal val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            viewModel.clearSelection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered against viewLifecycleOwner, so the callback is removed with the view and
        // added again on the next onViewCreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        binding.fab2.setOnClickListener { viewModel.selectButtonClicked() }

        with(binding.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // The swipe, move and swipe-state handlers receive the fragment or view model rather
            // than lambdas. iconSize is in pixels, taken from a dimension resource.
            val callback = PlaylistItemTouchCallback(
                context = requireContext(),
                onItemSwiped = SwipeToRemoveHandler(this@PlaylistFragment),
                onSwipeStateChanged = IsSwipingSetter(viewModel),
                onItemMoved = MoveItemHandler(this@PlaylistFragment),
                iconSize = resources.getDimensionPixelSize(R.dimen.playlist_swipe_option_icon_size)
            )
            // Must be set before setupPlaylistAdapter runs, because the adapter's drag-start
            // callback is a bound reference to this helper.
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(this)
            showHideOnScroll(binding.fab2)
        }

        setupPlaylistAdapter()
        // Pull-to-refresh and the no-connection retry button trigger the same view model refresh.
        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        binding.noConnectionContainer.apply {
            positiveButton.setOnClickListener { viewModel.refresh() }
            negativeButton.setText(R.string.no_connection_goto_downloads)
            negativeButton.setOnClickListener { viewModel.settingsButtonClicked() }
        }
        with(binding) {
            fab.setOnClickListener {
                fab.hide()
                viewModel.refreshOutdatedPlaylist()
            }
        }
        binding.editModeButton.setOnClickListener { viewModel.editPlaylist() }
        binding.checkOfferButton.setOnClickListener { viewModel.checkOfferButtonClicked() }
        // Every observer here uses viewLifecycleOwner, so observers do not pile up when the view
        // is recreated.
        viewModel.playlistUiState.observe(viewLifecycleOwner, ViewStateObserver(this))
        viewModel.messages.observeEvent(viewLifecycleOwner, ToastMessageHandler(this))
        // Link events, such as those posted by checkOfferButtonSuspend, open the episode with the
        // shared-link queue behaviour instead of the playlist one.
        viewModel.links.observeEvent(viewLifecycleOwner) { link ->
            episodeActionHandler.onItemClicked(link, QueueBehaviour.SHARED_LINK_EPISODE_QUEUE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks for a refresh on every resume, not only on first creation.
        viewModel.triggerRefresh()
    }

    public override fun onPause() {
        super.onPause()
        // Leaving the screen drops any selection, so selection mode does not survive a pause.
        viewModel.clearSelection()
    }

    override fun refresh() {
        // Refreshable callers may invoke this without a view, and binding would then fail in
        // requireView().
        if (view == null) {
            return
        }
        binding.recyclerView.scrollToTop()
    }

    private fun setupPlaylistAdapter() {
        val episodeClick: (ContentItem.Episode) -> Unit = {
            episodeActionHandler.onItemClicked(it, QueueBehaviour.PLAYLIST)
        }
        val playClick: (StatefulItem.StatefulEpisode, PlayerAction) -> Unit =
            viewModel::onPlayerClickEvent
        val optionsClick: (StatefulItem.StatefulEpisode) -> Unit = viewModel::onOptionsClicked
        // A bound reference evaluates itemTouchHelper now, so reading the lateinit here would
        // throw if it were still unset.
        val itemDragStart: (PlaylistItemViewHolder2) -> Unit = itemTouchHelper::startDrag
        val starClick: (StatefulItem.StatefulEpisode) -> Unit = viewModel::toggleStarred

        playlistAdapter = PlaylistAdapter(
            onItemClicked = episodeClick,
            onPlayerClicked = playClick,
            onOptionsClicked = optionsClick,
            onDragStarted = itemDragStart,
            onStarClicked = starClick
        ).apply {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Keep items inserted at the top in view
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    // For example, 3 items inserted at position 0 scroll to the top, while inserts
                    // starting at position 5 leave the scroll position alone.
                    if (positionStart == 0) {
                        binding.recyclerView.scrollToPosition(0)
                    }
                }
            })
        }
        binding.recyclerView.adapter = playlistAdapter
    }

    /** Another playlist is shown: its episodes replace the old ones from the top. */
    internal fun onPlaylistChanged() {
        // Clearing first ensures that no items from the previous playlist stay on screen before
        // the new list arrives.
        playlistAdapter.submitList(null)
        binding.recyclerView.scrollToPosition(0)
    }
}
