package episode

import app.common.UiMessage
import app.core.ResourceStatus
import app.podcast.options.Option.AddToPlaylist
import app.podcast.options.Option.EpisodeShare
import app.podcast.options.Option.GotoPodcast
import app.podcast.options.Option.ToggleDownload
import app.podcast.options.Option.ToggleListened
import app.podcast.options.Option.ToggleStarred
import app.podcast.options.OptionGroup
import app.podcast.options.OptionItem
import app.podcast.options.OptionsBaseSheet
import flowprefs.observeEvent
import nl.selsaren.galnolia.ui.option.OptionDisplayMode
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class EpisodeOptionsFragment: OptionsBaseSheet() {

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
    requireArguments().getInt("EXTRA_EPISODE_ID")
  }


  override fun getOptionGroups(): List<OptionGroup> {
    val optionDisplayMode: OptionDisplayMode = requireNotNull(requireArguments().getParcelable("EXTRA_OPTION_SET"))
    return when (optionDisplayMode) {
      OptionDisplayMode.Popup -> {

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
              ToggleListened(),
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
        ResourceStatus.SUCCESS -> event.get()?.let {
          setHeader(it)
        }
        ResourceStatus.MESSAGE -> {  }
        ResourceStatus.ERROR -> {  }
        ResourceStatus.LOADING -> {  }
      }
    }

    /* download state */
    viewModel.downloadStates.observe(viewLifecycleOwner) { result ->
      toggleDownloadSwitch(result.isDownloaded, result.islocked)
    }

    /* messages */
    viewModel.messages.observeEvent(viewLifecycleOwner) {
      when (it) {
        is UiMessage.Toast2 ->
          showToast(getString(it.messageResId))
      }
    }

    /* starred state */
    viewModel.starredState.observe(viewLifecycleOwner) { result: ItemStarred? ->
      if (result != null) {
        optionStarredState(result)
        setSheetChecked(ToggleStarred::class, result.isStarred)
        setSheetChecked(ToggleListened::class, result.isListened)
      }
    }
  }

  override fun onOptionClicked(option: OptionItem) {
    viewModel.optionClicked(option)
  }
}
