package episode

class EpisodeOptionsClickHandler(private val viewModel: EpisodeDetailsViewModel) : (Int) -> Unit {
    override fun invoke(episodeId: Int) {
        viewModel.onEpisodeOptionsClicked(episodeId)
    }
}
