package podcast

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.blocks.DialogCloseListener
import app.feed.ContentItem
import app.ui.bindings.ViewStateObserver
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentPodcastDetailsBinding
import nl.selsaren.galnolia.util.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PodcastDetailsFragment : Fragment(R.layout.fragment_podcast_details) {
    private val binding: FragmentPodcastDetailsBinding by viewBinding { FragmentPodcastDetailsBinding.bind(requireView()) }
    private val args by lazy { requireArguments().getParcelable<ContentItem.Podcast>("EXTRA_PODCAST")!! }

    private val viewModel by viewModel<PodcastDetailsViewModel> { parametersOf(args) }
    private val episodeOptionsViewModel by viewModel<EpisodeOptionsViewModel> { parametersOf(args.id) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.reviewAuthor.setOnClickListener(DialogCloseListener(this))
        viewModel.state.observe(viewLifecycleOwner, ViewStateObserver(this))
    }

    companion object;
}
