package episode

import app.podcast.options.Option

// Hands a clicked option circle to EpisodeDetailsFragment.forwardEvent.
class OptionClickReference(private val episodeDetailsFragment: EpisodeDetailsFragment) : (Option) -> Unit {
    override fun invoke(p1: Option) {
        // The option is forwarded unchanged; nothing is filtered or copied here.
        EpisodeDetailsFragment.forwardEvent(episodeDetailsFragment, p1)
    }
}
