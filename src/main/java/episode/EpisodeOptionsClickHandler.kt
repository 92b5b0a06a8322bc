/*
 * Opens the episode with the given id in Full display mode through the view model's navigator.
 */
package episode

import nl.selsaren.galnolia.ui.option.OptionDisplayMode

class EpisodeOptionsClickHandler(private val viewModel: EpisodeDetailsViewModel) : (Int) -> Unit {
    override fun invoke(episodeId: Int) {
        viewModel.mainNavigator.openEpisode(episodeId, OptionDisplayMode.Full)
    }
}
