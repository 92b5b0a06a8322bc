package episode

import app.podcast.options.Option

// Hands a clicked option circle to EpisodeDetailsFragment.forwardEvent.
class OptionClickAdapter(private val descriptionViewModel: EpisodeDetailsFragment) : (Option) -> Unit {
	override fun invoke(p1: Option) {
		// Called on the class, so the held fragment is passed explicitly.
		EpisodeDetailsFragment.forwardEvent(descriptionViewModel, p1)
	}
}
