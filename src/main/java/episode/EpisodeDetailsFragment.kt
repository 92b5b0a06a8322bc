package episode

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.core.BaseFragment
import databinding.FragmentEpisodeDetailsBinding
import nl.selsaren.galnolia.util.autoCleared
import extensions.lift
import navigation.Navigation
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.episode.PlayerState
import nl.selsaren.galnolia.ui.option.OptionCastCircularView
import nl.selsaren.galnolia.ui.option.OptionCircularView
import app.podcast.options.EpisodeOption
import app.podcast.options.Option
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EpisodeDetailsFragment : BaseFragment(R.layout.fragment_episode_details) {

    private val binding by autoCleared { FragmentEpisodeDetailsBinding.bind(requireView()) }

    private val episodeId by lazy { requireArguments().getInt(EXTRA_EPISODE_ID) }

    private val queueBehaviour by lazy { requireArguments().getParcelable<PlayerState>(
        EXTRA_AUTO_PLAY) }

    private val stickyPlayerViewModel by viewModel<EpisodeOptionsViewModel> {
        parametersOf(episodeId)
    }

    private val viewModel: EpisodeDetailsViewModel by viewModel {
        parametersOf(episodeId, queueBehaviour)
    }

    fun getBinding20() = binding

    private fun getViewModel() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getBinding20().bottomContent.lift(bottom = true)

        Navigation.builder()
            .onNavigateBack { getViewModel().onBackClicked() }
            .initialize(view)

        with (binding.root) {
            if (isLaidOut && !isLayoutRequested) {
                getViewModel().onMeasuredHeightChanged(height)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        getViewModel().onMeasuredHeightChanged(v.height)
                    }
                })
            }
        }

        with(getBinding20()) {
            player.setButtonListener(ItemEventHandler(this@EpisodeDetailsFragment))

            infoLayout.contentTitle.setOnClickListener { getViewModel().onTitleClicked() }
            stickyCollapseButton.setOnClickListener { getViewModel().onCollapseClick() }
            subscribeButton.setOnClickListener { getViewModel().onSubscribeClicked() }
            stickyPlayButton.setOnClickListener { getViewModel().stickyPlayButton() }
            moreContentIndicator.setOnClickListener { getViewModel().onMoreContentClicked() }

            with(optionStarred.view as OptionCircularView) {
                setOption(EpisodeOption.ToggleStarred())
                setOnOptionClicked(StarredOptionClickHandler(this@EpisodeDetailsFragment))
            }
            with(optionAddToPlaylist.view as OptionCircularView) {
                setOption(EpisodeOption.AddToPlaylist)
                setOnOptionClicked(OptionClickAdapter(this@EpisodeDetailsFragment))
            }
            with(optionCast.view as OptionCastCircularView) {
                setOption(EpisodeOption.EpisodeCast)
            }
            with(optionMore.view as OptionCircularView) {
                setOption(EpisodeOption.EpisodeMore)
                setOnOptionClicked(OptionClickBinder(this@EpisodeDetailsFragment))
            }
        }

        with(getViewModel()) {
            bottomOfScreen.observe(viewLifecycleOwner, StateObserver(this@EpisodeDetailsFragment)::onBottomOfScreenChanged)
            episodeLiveData.observe(viewLifecycleOwner, StateObserver(this@EpisodeDetailsFragment)::onEpisodeChanged)
            subscribedPodcast.observe(viewLifecycleOwner, StateObserver(this@EpisodeDetailsFragment)::onSubscribedPodcastChanged)
            playerUiStateLiveData.observe(viewLifecycleOwner, StateObserver(this@EpisodeDetailsFragment)::onPlayerStateChanged)
        }

        stickyPlayerViewModel.starredState.observe(viewLifecycleOwner, StateObserver(this)::onContentStateChanged)
    }

    override fun onResume() {
        super.onResume()
        getViewModel().trackScreenView()
    }

    companion object {

        private const val EXTRA_EPISODE_ID = "EXTRA_EPISODE_ID"
        private const val EXTRA_AUTO_PLAY = "EXTRA_AUTO_PLAY"

        fun forwardEvent(fragment: EpisodeDetailsFragment, option: Option) {
            fragment.stickyPlayerViewModel.optionClicked(option)
        }

        // Pins the sticky player once the content is scrolled past its initial position.
        fun updateStickyPlayer(
            fragment: EpisodeDetailsFragment,
            playerInitY: Float,
            currentY: Float
        ) {
            val newY = currentY - playerInitY
            if (newY >= 0) {
                fragment.getBinding20().stickyPlayer.translationY = newY
                fragment.getBinding20().stickyPlayer.translationZ = 5f
                fragment.getBinding20().subscribeButton.visibility = View.INVISIBLE
                fragment.getBinding20().stickyPlayButton.visibility = View.VISIBLE
                fragment.getBinding20().stickyProgressBar.visibility = View.VISIBLE
            } else {
                fragment.getBinding20().stickyPlayer.translationY = 0f
                fragment.getBinding20().stickyPlayer.translationZ = 0f
                fragment.getBinding20().subscribeButton.visibility = View.VISIBLE
                fragment.getBinding20().stickyPlayButton.visibility = View.GONE
                fragment.getBinding20().stickyProgressBar.visibility = View.INVISIBLE
            }
        }

        fun newInstance(episodeId: Int, queueBehaviour: PlayerState) = EpisodeDetailsFragment().apply {
            arguments = bundleOf(EXTRA_EPISODE_ID to episodeId, EXTRA_AUTO_PLAY to queueBehaviour)
        }
    }
}
