/*
 * Offers an options sheet where the user toggles the small tiles' new label and picks one of four
 * podcast sorts. Each click becomes a view-model update. The view model's state goes to a
 * ViewStateObserver, and its one-off result events go to ShowMessageHandler, which shows them as
 * toasts.
 */
package weldalin

import app.ui.bindings.ViewStateObserver
import flowprefs.observeEvent
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.SortOption
import app.podcast.options.Option
import app.podcast.options.OptionGroup
import app.podcast.options.OptionsBaseSheet
import app.podcast.options.TileOption
import org.koin.androidx.viewmodel.ext.android.viewModel

class SmallTilesOptionsFragment : OptionsBaseSheet(hideInfoLayout = true) {

    companion object {
        const val TYPE = 0
    }

    // Lazy resolve the [SmallTilesOptionsViewModel].
    private val viewModel: SmallTilesOptionsViewModel by viewModel()

    /**
     * Groups appear in list order, with label visibility first and sorting second.
     */
    override fun getOptionGroups(): List<OptionGroup> =
        listOf(
            OptionGroup(
                R.string.option_small_tiles_title_labels,
                listOf(
                    TileOption.ShowLabel(),
                    TileOption.HideLabel(),
                )
            ),
            OptionGroup(
                R.string.option_small_tiles_title_sort,
                listOf(
                    TileOption.SortByDateUpdated(),
                    TileOption.SortAlphabetic(),
                    TileOption.SortByDateSubscribed(),
                    TileOption.SortByListenCount()
                )
            )
        )

    override fun bindOptions() {
        with(viewModel) {
            // State is tied to the fragment's lifecycle but result to the view's lifecycle, so the
            // view must exist when this runs or viewLifecycleOwner throws.
            state.observe(this@SmallTilesOptionsFragment, ViewStateObserver(this@SmallTilesOptionsFragment))
            result.observeEvent(viewLifecycleOwner, ShowMessageHandler(this@SmallTilesOptionsFragment))
        }
    }

    override fun onOptionClicked(option: Option) {
        // Clicks on options that are not a TileOption are ignored.
        if (option !is TileOption) return
        when (option) {
            is TileOption.HideLabel -> viewModel.updateShowBadge(showBadge = false)
            is TileOption.ShowLabel -> viewModel.updateShowBadge(showBadge = true)
            is TileOption.SortAlphabetic -> viewModel.updatePodcastSort(SortOption.Alphabetic)
            is TileOption.SortByDateSubscribed -> viewModel.updatePodcastSort(SortOption.DateSubscribed)
            is TileOption.SortByDateUpdated -> viewModel.updatePodcastSort(SortOption.DateUpdated)
            is TileOption.SortByListenCount -> viewModel.updatePodcastSort(SortOption.ListenCount)
        }
    }
}
