/*
 * Shows one episode's details screen by wiring the binding's buttons and option views to small
 * listener objects and feeding view-model LiveData into StateObserver instances, each of which
 * calls back into this fragment. The episode id and queue behaviour are read from the arguments
 * bundle built by newInstance and passed to both Koin view models, so the fragment must be created
 * through newInstance. Once layout is known, the root view's height is pushed into
 * scrollOffsetFlow. LayoutChangeListener and ScrollPositionListener call updateStickyPlayer, which
 * pins the sticky player by translating it by the distance scrolled past its initial y.
 */
package episode

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.core.BaseFragment
import nl.selsaren.galnolia.databinding.FragmentEpisodeDetailsBinding
import nl.selsaren.galnolia.util.autoCleared
import insets.applyInsets
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.ui.option.OptionCastCircularView
import nl.selsaren.galnolia.ui.option.OptionCircularView
import app.podcast.options.EpisodeOption
import app.podcast.options.Option
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EpisodeDetailsFragment : BaseFragment(R.layout.fragment_episode_details) {

    /**
     * Built lazily from requireView(), so the first access must come after the view exists, as in
     * onViewCreated.
     */
    private val binding by autoCleared { FragmentEpisodeDetailsBinding.bind(requireView()) }

    /**
     * requireArguments() throws if no arguments were set, and getInt yields 0 when the key is
     * absent.
     */
    private val episodeId by lazy { requireArguments().getInt(EXTRA_EPISODE_ID) }

    /**
     * Stored under the EXTRA_AUTO_PLAY key and null if that key is absent.
     */
    private val queueBehaviour by lazy { requireArguments().getParcelable<QueueBehaviour>(
        EXTRA_AUTO_PLAY) }

    /**
     * Keyed on the episode id only, unlike the details view model, which also takes the queue
     * behaviour.
     */
    private val stickyPlayerViewModel by viewModel<EpisodeOptionsViewModel> {
        parametersOf(episodeId)
    }

    private val detailsViewModel: EpisodeDetailsViewModel by viewModel {
        parametersOf(episodeId, queueBehaviour)
    }

    /**
     * Exposes the binding to the companion functions and the listener classes, which hold only a
     * fragment reference.
     */
    fun getBinding20() = binding

    fun getViewModel() = detailsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getBinding20().bottomContent.applyInsets(bottom = true)

        with (binding.root) {
            // If the root is already laid out with no layout pending, its height is valid now;
            // otherwise the value is published after the next layout pass.
            if (isLaidOut && !isLayoutRequested) {
                getViewModel().scrollOffsetFlow.value = height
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
                        // Removes itself so the height is published once rather than on every
                        // later layout.
                        v.removeOnLayoutChangeListener(this)
                        getViewModel().scrollOffsetFlow.value = v.height
                    }
                })
            }
        }

        with(getBinding20()) {
            // Each control gets its own listener instance, and the integer passed to each
            // FragmentClickListener tells that listener which control it serves.
            player.setButtonListener(ItemEventHandler(this@EpisodeDetailsFragment))

            infoLayout.contentTitle.setOnClickListener(FragmentClickListener(this@EpisodeDetailsFragment, 2))
            stickyCollapseButton.setOnClickListener(FragmentClickListener(this@EpisodeDetailsFragment, 0))
            subscribeButton.setOnClickListener(SwitchClickListener(this@EpisodeDetailsFragment, this))
            stickyPlayButton.setOnClickListener(FragmentClickListener(this@EpisodeDetailsFragment, 1))
            moreContentIndicator.setOnClickListener(FragmentClickListener(this@EpisodeDetailsFragment, 3))

            // The casts assume each included option's root is this view type; any other type
            // throws ClassCastException here.
            with(optionStarred.view as OptionCircularView) {
                setOption(EpisodeOption.ToggleStarred())
                setOnOptionClicked(OptionClickReference(this@EpisodeDetailsFragment))
            }
            with(optionAddToPlaylist.view as OptionCircularView) {
                setOption(EpisodeOption.AddToPlaylist)
                setOnOptionClicked(OptionClickAdapter(this@EpisodeDetailsFragment))
            }
            // The cast option is given its option but no click callback.
            with(optionCast.view as OptionCastCircularView) {
                setOption(EpisodeOption.EpisodeCast)
            }
            with(optionMore.view as OptionCircularView) {
                setOption(EpisodeOption.EpisodeMore)
                setOnOptionClicked(OptionClickBinder(this@EpisodeDetailsFragment))
            }
        }

        with(getViewModel()) {
            // Bound to viewLifecycleOwner so updates stop when the view is destroyed and never
            // reach a released binding.
            bottomOfScreen.observe(viewLifecycleOwner, StateObserver(this@EpisodeDetailsFragment, 4))
            episodeLiveData.observe(viewLifecycleOwner, StateObserver(this@EpisodeDetailsFragment, 2))
            subscribedPodcast.observe(viewLifecycleOwner, StateObserver(this@EpisodeDetailsFragment, 0))
            playerUiStateLiveData.observe(viewLifecycleOwner, StateObserver(this@EpisodeDetailsFragment, 3))
        }

        stickyPlayerViewModel.starredState.observe(viewLifecycleOwner, StateObserver(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // Screen-view tracking runs only if episode data is already loaded when the fragment
        // resumes; if the value is null, nothing is tracked here.
        getViewModel().episodeLiveData.value?.data?.item?.let { TrackScreenViewCoroutine(getViewModel(), it)() }
    }

    companion object {

        private const val EXTRA_EPISODE_ID = "EXTRA_EPISODE_ID"
        private const val EXTRA_AUTO_PLAY = "EXTRA_AUTO_PLAY"

        /**
         * The companion can reach the private stickyPlayerViewModel, so option click listeners
         * forward through this function.
         */
        fun forwardEvent(fragment: EpisodeDetailsFragment, option: Option) {
            fragment.stickyPlayerViewModel.optionClicked(option)
        }

        // Pins the sticky player once the content is scrolled past its initial position.
        @JvmStatic
        fun updateStickyPlayer(
            fragment: EpisodeDetailsFragment,
            playerInitY: Float,
            currentY: Float
        ) {
            // For example, with playerInitY 300 and currentY 450, newY is 150, so the player is
            // translated down by 150; with currentY 200, newY is -100 and the else branch resets
            // it.
            val newY = currentY - playerInitY
            // newY of exactly 0 already counts as pinned, and translationZ 5 raises the player
            // above the scrolled content.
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

        /**
         * The only shown place the arguments read by episodeId and queueBehaviour are set.
         */
        fun newInstance(episodeId: Int, queueBehaviour: QueueBehaviour) = EpisodeDetailsFragment().apply {
            arguments = bundleOf(EXTRA_EPISODE_ID to episodeId, EXTRA_AUTO_PLAY to queueBehaviour)
        }
    }
}
