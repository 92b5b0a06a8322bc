/*
 * Shows an options sheet with one group of three playlist actions: select, delete and rename. The
 * playlist id is read from the fragment arguments and passed to the Koin view model, which the
 * click handler then uses for each action. Select and delete run as coroutines in the view model's
 * scope, and rename goes straight to the navigator.
 */
package app.playlist2

import androidx.lifecycle.viewModelScope
import app.podcast.options.Option
import app.podcast.options.OptionGroup
import app.podcast.options.OptionsBaseSheet
import app.podcast.options.PlaylistOption
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PlaylistOptionsSheet : OptionsBaseSheet(hideInfoLayout = true) {

    /**
     * Bundle.getInt returns 0 when the key is absent, so the sheet must be created with this
     * argument.
     */
    private val playlistId: Int by lazy {
        requireArguments().getInt("EXTRA_PLAYLIST_ID")
    }

    /**
     * The view model is created on first access with playlistId as its parameter, which requires
     * the arguments to be set by then.
     */
    private val viewModel: PlaylistOptionsViewModel by viewModel {
        parametersOf(playlistId)
    }

    override fun bindOptions() {

    }

    override fun getOptionGroups(): List<OptionGroup> = listOf(
        OptionGroup(
            titleResId = null,
            options = listOf(
                PlaylistOption.SelectPlaylist,
                PlaylistOption.DeletePlaylist,
                PlaylistOption.RenamePlaylist
            )
        )
    )

    override fun onOptionClicked(option: Option) {
        when (option) {
            is PlaylistOption.SelectPlaylist -> {
                // Launching in viewModelScope ties the work to the view model's lifetime, not to
                // this click.
                viewModel.viewModelScope.launch {
                    viewModel.selectPlaylist()
                }
            }

            is PlaylistOption.DeletePlaylist -> {
                viewModel.viewModelScope.launch {
                    viewModel.playlistRepo.deletePlaylist(viewModel.playlistId)
                }
            }

            is PlaylistOption.RenamePlaylist -> {
                viewModel.navigator.showRenamePlaylist(viewModel.playlistId)
            }

            else -> Unit
        }
    }

}
