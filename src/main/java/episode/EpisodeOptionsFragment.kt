/*
 * Bottom sheet of actions for one episode, built on OptionsBaseSheet. getOptionGroups chooses
 * which options appear. bindOptions observes the view model to fill the header and to refresh the
 * download and starred options in place. Clicks are passed back to the view model through
 * onOptionClicked. The view model is created lazily on first use and keyed to this fragment's own
 * store and the episode id argument.
 */
package episode

import app.common.UiMessage
import app.core.ResourceStatus
import app.download.ui.DownloadState as DownloadProgress
import app.podcast.options.DownloadState
import app.podcast.options.EpisodeOption.AddToPlaylist
import app.podcast.options.EpisodeOption.EpisodeShare
import app.podcast.options.EpisodeOption.GotoPodcast
import app.podcast.options.EpisodeOption.ToggleDownload
import app.podcast.options.EpisodeOption.MarkListened
import app.podcast.options.EpisodeOption.ToggleStarred
import app.podcast.options.OptionGroup
import app.podcast.options.Option
import audio.mapping.buildItemTitle
import audio.mapping.formatEpisodeSubtitle
import extensions.showToast
import app.podcast.options.OptionsBaseSheet
import flowprefs.observeEvent
import nl.selsaren.galnolia.ui.option.OptionDisplayMode
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class EpisodeOptionsFragment: OptionsBaseSheet() {

  /**
   * LazyThreadSafetyMode.NONE adds no locking, so the first access must come from one thread. The
   * parameter lambda reads episodeId, which in turn needs the arguments bundle to be set.
   */
  private val viewModel: EpisodeOptionsViewModel by lazy(LazyThreadSafetyMode.NONE) {
    getViewModel(
      owner = {
        ViewModelOwner(viewModelStore, this)
      },
      clazz = EpisodeOptionsViewModel::class,
      parameters = { parametersOf(episodeId) },
    )
  }

  private val episodeId: Int by lazy {
    // Bundle.getInt returns 0 when the key is absent, so a missing id yields episode 0 rather than
    // an error.
    requireArguments().getInt("EXTRA_EPISODE_ID")
  }


  override fun getOptionGroups(): List<OptionGroup> {
    // Throws when the EXTRA_OPTION_SET argument is missing, since requireNotNull rejects null.
    val optionDisplayMode: OptionDisplayMode = requireNotNull(requireArguments().getParcelable("EXTRA_OPTION_SET"))
    return when (optionDisplayMode) {
      OptionDisplayMode.Full -> {

        // Full mode shows two groups without titles: starring and playlist first, then download,
        // go to podcast, mark listened and share.
        listOf(
          OptionGroup(
            null,
            options = listOf(
              ToggleStarred(),
              AddToPlaylist
            )
          ),
          OptionGroup(
            null,
            options = listOf(
              ToggleDownload(),
              GotoPodcast,
              MarkListened(),
              EpisodeShare,
            )
          ),
        )
      }
    }
  }

  override fun bindOptions() {

    /* episode */
    viewModel.episode.observe(viewLifecycleOwner) { event ->
      when (event.status) {
        // A SUCCESS event without data is ignored. The header uses the podcast image when the
        // episode has no image of its own.
        ResourceStatus.SUCCESS -> event.data?.let {
          showInfo(it.imageUrl ?: it.podcastImage, it.buildItemTitle(requireContext()), it.formatEpisodeSubtitle(requireContext()))
        }
        ResourceStatus.ERROR -> {  }
        ResourceStatus.LOADING -> {  }
      }
    }

    /* download state */
    viewModel.downloadStates.observe(viewLifecycleOwner) { result ->
      val option = ToggleDownload(when (val state = result.downloadState) {
        // Converts the download module's state into the option's state. For example, a Progress of
        // 42.7 percent becomes Progress(42), because toInt truncates; any other state shows as
        // Idle.
        DownloadProgress.Completed -> DownloadState.Finished
        is DownloadProgress.Progress -> DownloadState.Progress(state.progressPercentage.toInt())
        else -> DownloadState.Idle
      })
      // Looks up the shown view by the option's key and swaps in the new option; if no view has
      // that key, the update is dropped.
      optionViewMap[option.key]?.setOption(option)
    }

    /* messages */
    viewModel.messages.observeEvent(viewLifecycleOwner) {
      // Only Toast2 messages produce output, shown as a toast from their string resource; every
      // other message is ignored.
      when (it) {
        is UiMessage.Toast2 ->
          showToast(getString(it.messageResId))
        else -> Unit
      }
    }

    /* starred state */
    viewModel.starredState.observe(viewLifecycleOwner) { result: DownloadState? ->
      if (result != null) {
        val option = ToggleStarred(result)
        optionViewMap[option.key]?.setOption(option)
      }
    }
  }

  override fun onOptionClicked(option: Option) {
    viewModel.optionClicked(option)
  }
}
