/*
 * Opens the given episode id, passing on the view model's queue behaviour.
 */
package episode

class RelatedEpisodeClickHandler(private val viewModel: EpisodeDetailsViewModel) : (Int) -> Unit {
    override fun invoke(episodeId: Int) {
        viewModel.mainNavigator.openEpisode(episodeId, viewModel.queueBehaviour)
    }
}
