package app.playlist2

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.SpacingItemDecoration
import app.core.BaseFragment
import app.ui.binding.ImageTitleBinding
import app.ui.binding.ListScreenBinding
import app.ui.bindings.ViewStateObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import views.ListStateBinding

class AddToPlaylistFragment : BaseFragment(R.layout.fragment_add_to_playlist) {

    private val binding by viewBinding {
       ListScreenBinding(
            root = requireView() as ConstraintLayout,
            actionButton = requireView().requireChild(R.id.addButton),
            iconView = requireView().requireChild(R.id.closeButton),
            titleView = requireView().requireChild(R.id.description),
            divider = requireView().requireChild(R.id.divider),
            infoView = ImageTitleBinding(
              root = requireView().requireChild(R.id.infoLayout) ,
              infoLayout = requireView().requireChild(R.id.infoLayout),
              imageView = requireView().requireChild<View>(R.id.infoLayout).requireChild(R.id.image),
              subtitle =  requireView().requireChild<View>(R.id.infoLayout).requireChild(R.id.subtitle),
              title = requireView().requireChild<View>(R.id.infoLayout).requireChild(R.id.title),
            ),
            stateView = ListStateBinding.bind(requireView().requireChild(R.id.noConnectionContainer)),
            progressBar = requireView().requireChild(R.id.progressBar),
            recyclerView = requireView().requireChild(R.id.recyclerView)
          )
    }

    private val addMode: AddToPlaylistContext by lazy {
        requireArguments().getParcelable(EXTRA_ADD_MODE)!!
    }

    private val viewModel by viewModel<PlaylistAddToViewModel> {
        parametersOf(addMode)
    }

    private val adapter by lazy { PlaylistAdapter(AddOrRemoveHandler(viewModel)) }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        binding.actionButton.setCircularReveal(bottom = true)
        binding.recyclerView.setupRevealAnim(bottom = true)

        binding.iconView.setOnClickListener(ClosingClickListener(findNavController()))
        binding.actionButton.setOnClickListener { requireActivity().finish() }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = this@AddToPlaylistFragment.adapter
           
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.divider_thin)))
        }
        binding.recyclerView.showHideOnScroll(binding.actionButton)

        binding.stateView.retryButton.setOnClickListener { viewModel.refresh() }
        binding.stateView.cancelButton.setOnClickListener { activity?.onBackPressed() }

        viewModel.viewState.observe(viewLifecycleOwner, ViewStateObserver(this))
    }

    // Looks up a required child view, failing with its resource name when it is missing.
    private fun <T : View> View.requireChild(id: Int): T =
        findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    companion object {
        const val EXTRA_ADD_MODE = "EXTRA_ADD_MODE"
    }
}
