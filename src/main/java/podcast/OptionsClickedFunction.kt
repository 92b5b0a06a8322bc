/*
 * Opens the podcast options screen for the clicked podcast id, always in filtered option mode.
 */
package podcast

import nl.selsaren.galnolia.ui.option.OptionFilterMode

class OptionsClickedFunction(private val viewModel: PodcastSeriesViewModel) : (Int) -> Unit {
    override fun invoke(podcastId: Int) {
        viewModel.mainNavigator.openPodcastOptions(podcastId, OptionFilterMode.Filtered)
    }
}
