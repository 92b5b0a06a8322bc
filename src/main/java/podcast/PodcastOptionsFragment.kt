/*
 * A bottom sheet of podcast actions, built on OptionsBaseSheet, that reads a podcast id and an
 * OptionFilterMode from its arguments. The filter mode decides which option groups are offered.
 * bindOptions feeds three view-model LiveData streams into OptionObserver instances, each with its
 * own index, and turns error events into toasts. Clicks go to onOptionClicked, which sends each
 * option to the view model, its navigator or its analytics tracker.
 */
package podcast

import analytics.Screen
import app.analytics.events.SharePodcastEvent
import app.common.UiMessage
import app.playlist2.PlaylistTarget
import app.podcast.options.DownloadState
import app.podcast.options.EpisodeOption
import app.podcast.options.Option
import app.podcast.options.OptionGroup
import app.podcast.options.OptionsBaseSheet
import app.podcast.options.PodcastOption
import extensions.showToast
import flowprefs.observeEvent
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import nl.selsaren.galnolia.ui.option.OptionFilterMode

/**
 * Displays the podcast options in a bottomsheet dialog.
 *
 *
 * Required arguments:
 * [.EXTRA_PODCAST_ID]
 *         Integer       Id of the [Podcast]
 * [.EXTRA_OPTION_SET]
 *         Parcelable[OptionFilterMode] The options to show.
 */
class PodcastOptionsFragment : OptionsBaseSheet() {

    /**
     * Read lazily, on first use, so the arguments must be set before then; Bundle.getInt returns 0
     * when the key is absent.
     */
    private val podcastId by lazy { requireArguments().getInt("EXTRA_PODCAST_ID") }

    /**
     * NONE skips synchronization, so the first access must come from a single thread; Koin builds
     * the view model with podcastId as its parameter.
     */
    private val viewModel: PodcastOptionsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel { parametersOf(podcastId) }
    }

    override fun bindOptions() {
        // Observers are tied to viewLifecycleOwner, so they stop when the sheet's view is
        // destroyed.
        viewModel.podcastState.observe(viewLifecycleOwner, OptionObserver(this, 0))
        viewModel.subscribedState.observe(viewLifecycleOwner, OptionObserver(this, 2))
        viewModel.autoDownloadState.observe(viewLifecycleOwner, OptionObserver(this, 1))
        // Only Toast2 messages are shown; any other UiMessage type is ignored.
        viewModel.errorEvent.observeEvent(viewLifecycleOwner) { msg ->
            if (msg is UiMessage.Toast2) {
                showToast(getString(msg.messageResId))
            }
        }
    }

    override fun getOptionGroups(): List<OptionGroup> {
        // A missing option set fails fast here; the when is an expression, so it must cover every
        // filter mode.
        return when (requireArguments().getParcelable<OptionFilterMode>("EXTRA_OPTION_SET")
            ?: throw IllegalArgumentException("Required value was null.")) {
            OptionFilterMode.Full -> listOf(
                OptionGroup(
                    titleResId = null,
                    options = listOf(
                        PodcastOption.PodcastShare,
                        PodcastOption.ToggleSubscribe(),
                        EpisodeOption.GotoPodcast
                    )
                ))
            // The serial mode adds its own first group holding add-to-playlist and uses the serial
            // subscribe toggle.
            OptionFilterMode.FullSerial -> listOf(
                OptionGroup(
                    titleResId = null,
                    options = listOf(PodcastOption.PodcastAddToPlaylist)),
                OptionGroup(
                    titleResId = null,
                    options = listOf(
                        PodcastOption.PodcastShare,
                        PodcastOption.ToggleSubscribeSerial(),
                        EpisodeOption.GotoPodcast))
            )
            OptionFilterMode.Filtered -> listOf(
                OptionGroup(
                titleResId = null,
                options = listOf(PodcastOption.PodcastShare)
            ))
        }
    }

    override fun onOptionClicked(option: Option) {
        // For both toggle types, the second argument is true only when the option's state is
        // DownloadState.Finished.
        when (option) {
            is PodcastOption.ToggleSubscribe, is PodcastOption.ToggleSubscribeSerial -> viewModel.toggleSubscription(
                podcastId,
                option.state == DownloadState.Finished,
                Screen.PodcastOptionsScreen
            )
            is EpisodeOption.GotoPodcast ->
                viewModel.mainNavigator.gotoPodcast(podcastId)
            is PodcastOption.PodcastShare -> {
                // Sharing happens only once podcast data has loaded; before that the click does
                // nothing and no share event is tracked.
                viewModel.podcastState.value?.data?.let { podcast ->
                    viewModel.mainNavigator.sharePodcast(podcast)
                    viewModel.analyticsTracker.track(SharePodcastEvent(Screen.PodcastOptionsScreen, podcast.title))
                }
            }
            is PodcastOption.PodcastAddToPlaylist -> {
                viewModel.mainNavigator.addToPlaylist(PlaylistTarget.Podcast(podcastId = viewModel.podcastId))
            }
            else -> Unit
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
