/*
 * Shows a podcast's list options (filter, sort order and view) as groups in an options sheet, and
 * sends each tap to a view model made for that podcast. getOptionGroups supplies the groups.
 * bindOptions connects the view model's filter state, display state and error events.
 * onOptionClicked turns each option into one setter call. The podcast id is read from the fragment
 * arguments the first time it is needed.
 */
package podcast

import app.common.UiMessage
import app.podcast.options.Option
import app.podcast.options.OptionGroup
import app.podcast.options.OptionsBaseSheet
import app.podcast.options.PodcastListOption
import extensions.showToast
import flowprefs.observeEvent
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.ListDisplayMode
import nl.selsaren.galnolia.data.local.ListFilter
import nl.selsaren.galnolia.data.local.SortOrder

/**
 * Displays the podcast options in a bottomsheet dialog.
 *
 *
 * Required arguments:
 * [.EXTRA_PODCAST_ID]
 *         Integer       Id of the [Podcast]
 */
class PodcastPreferencesFragment : OptionsBaseSheet() {

    /**
     * requireArguments throws when the fragment has no arguments; with arguments but no such key,
     * getInt gives 0.
     */
    private val podcastId by lazy { requireArguments().getInt("EXTRA_PODCAST_ID") }

    /**
     * Created on first use, with the podcast id passed to Koin as a parameter;
     * LazyThreadSafetyMode.NONE skips locking, so first access is expected on one thread, the main
     * one for fragment callbacks.
     */
    private val viewModel: PodcastPreferencesOptionsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel { parametersOf(podcastId) }
    }

    override fun bindOptions() {
        // The observers are tied to the view's lifecycle, so they stop when the sheet's view is
        // destroyed.
        viewModel.filterState.observe(viewLifecycleOwner, FilterObserver(this, 0))
        // Only Toast2 messages are shown, as a toast of their string resource; any other message
        // is dropped.
        viewModel.errorEvent.observeEvent(viewLifecycleOwner) { msg ->
            if (msg is UiMessage.Toast2) {
                showToast(getString(msg.messageResId))
            }
        }
        viewModel.displayState.observe(viewLifecycleOwner, FilterObserver(this, 1))
    }

    /**
     * Three groups in this order: four filters, two sort orders, two views.
     */
    override fun getOptionGroups(): List<OptionGroup> {
        return listOf(
            OptionGroup(
                titleResId = R.string.option_podcast_filter_title,
                options = listOf(
                    PodcastListOption.FilterNew(),
                    PodcastListOption.FilterUnplayed(),
                    PodcastListOption.FilterPlayed(),
                    PodcastListOption.FilterNone()
                )
            ),
            OptionGroup(
                titleResId = R.string.option_podcast_sort_title,
                options = listOf(
                    PodcastListOption.SortByDateAddedDescending(),
                    PodcastListOption.SortByDateAddedAscending()
                )
            ),
            OptionGroup(
                titleResId = R.string.option_podcast_view_title,
                options = listOf(
                    PodcastListOption.ViewCompact(),
                    PodcastListOption.ViewDetailed()
                )
            )
        )
    }

    /**
     * Options of other types are ignored; each list option maps to exactly one call that sets the
     * filter, the sort order or the display mode.
     */
    override fun onOptionClicked(option: Option) {
        if (option !is PodcastListOption) return
        when (option) {
            is PodcastListOption.FilterNew -> viewModel.setFilter(ListFilter.New)
            is PodcastListOption.FilterNone -> viewModel.setFilter(ListFilter.None)
            is PodcastListOption.FilterPlayed -> viewModel.setFilter(ListFilter.Played)
            is PodcastListOption.FilterUnplayed -> viewModel.setFilter(ListFilter.Unplayed)
            is PodcastListOption.SortByDateAddedAscending ->
                viewModel.setSortOrder(SortOrder.Ascending)
            is PodcastListOption.SortByDateAddedDescending ->
                viewModel.setSortOrder(SortOrder.Descending)
            is PodcastListOption.ViewCompact -> viewModel.setDisplayMode(ListDisplayMode.Compact)
            is PodcastListOption.ViewDetailed -> viewModel.setDisplayMode(ListDisplayMode.Detailed)
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
