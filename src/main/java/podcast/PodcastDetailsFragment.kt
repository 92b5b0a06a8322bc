/*
 * Shows a podcast's details. It reads the podcast from the fragment arguments and passes it to one
 * view model and only its id to another, then hands view state to a ViewStateObserver and shows
 * toast errors.
 */
package podcast

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.blocks.DialogCloseListener
import app.common.UiMessage
import app.feed.ContentItem
import app.ui.bindings.ViewStateObserver
import extensions.showToast
import flowprefs.observeEvent
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentPodcastDetailsBinding
import nl.selsaren.galnolia.util.autoCleared
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PodcastDetailsFragment : Fragment(R.layout.fragment_podcast_details) {
    /**
     * bind needs the inflated view, so the binding can only be read once the view exists.
     */
    val binding: FragmentPodcastDetailsBinding by autoCleared { FragmentPodcastDetailsBinding.bind(requireView()) }
    /**
     * Read lazily on first use; the !! throws if EXTRA_PODCAST is missing.
     */
    val args by lazy { requireArguments().getParcelable<ContentItem.Podcast>("EXTRA_PODCAST")!! }

    val viewModel by viewModel<PodcastDetailsViewModel> { parametersOf(args) }
    val optionsViewModel by viewModel<PodcastOptionsViewModel> { parametersOf(args.id) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.subscribeButton.setOnClickListener(DialogCloseListener(this))
        viewModel.state.observe(viewLifecycleOwner, ViewStateObserver(this))
        // Only Toast2 messages are shown; other message kinds are ignored.
        optionsViewModel.errorEvent.observeEvent(viewLifecycleOwner) { if (it is UiMessage.Toast2) showToast(getString(it.messageResId)) }
    }

    companion object;
}
