/*
 * Builds the screen for adding a podcast or episode to playlists. The target arrives in the
 * fragment arguments and is handed to the view model, and each adapter row reports toggles through
 * AddOrRemoveHandler. The back icon and the action button both leave the screen, and the state
 * view's buttons either retry or leave.
 */
package app.playlist2

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.SpacingItemDecoration
import app.core.BaseFragment
import app.ui.binding.ListScreenBinding
import app.ui.bindings.ViewStateObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import extension.showHideOnScroll
import nl.nrc.audio.R
import nl.selsaren.galnolia.util.autoCleared

class AddToPlaylistFragment : BaseFragment(R.layout.fragment_add_to_playlist) {

    internal val binding by autoCleared { ListScreenBinding.bind(requireView()) }

    /**
     * requireArguments throws when no arguments were set, and the !! throws when there is no
     * EXTRA_ADD_MODE entry.
     */
    private val addMode: PlaylistTarget by lazy {
        requireArguments().getParcelable(EXTRA_ADD_MODE)!!
    }

    /**
     * Koin receives the target as a parameter when it builds the view model.
     */
    private val viewModel by viewModel<PlaylistAddToViewModel> {
        parametersOf(addMode)
    }

    internal val adapter by lazy { AddToPlaylistAdapter(AddOrRemoveHandler(viewModel)) }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        binding.iconView.setOnClickListener { requireActivity().onBackPressed() }
        binding.actionButton.setOnClickListener { requireActivity().onBackPressed() }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = this@AddToPlaylistFragment.adapter
           
            // A spacing decoration the size of the thin divider dimension, in pixels, separates
            // the rows.
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.divider_thin)))
        }
        binding.recyclerView.showHideOnScroll(binding.actionButton)

        binding.stateView.positiveButton.setOnClickListener { viewModel.refresh() }
        binding.stateView.negativeButton.setOnClickListener { activity?.onBackPressed() }

        // ViewStateObserver is bound to the view lifecycle, so updates stop when the view is
        // destroyed.
        viewModel.uiState.observe(viewLifecycleOwner, ViewStateObserver(this))
    }

    // Looks up a required child view, failing with its resource name when it is missing.
    private fun <T : View> View.requireChild(id: Int): T =
        findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    companion object {
        const val EXTRA_ADD_MODE = "EXTRA_ADD_MODE"
    }
}
