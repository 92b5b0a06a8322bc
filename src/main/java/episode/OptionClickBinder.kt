package episode

import app.podcast.options.Option
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to EpisodeDetailsFragment.handleOptionClick.
class OptionClickBinder(episodeDetailsFragment: EpisodeDetailsFragment) : FunctionReferenceImpl(1, episodeDetailsFragment,
    EpisodeDetailsFragment::class.java, "handleOptionClick","handleOptionClick(Lnl/selsaren/galnolia/ui/option/Option;)V",0), (Option) -> Unit {
    override fun invoke(p1: Option) {
        (receiver as EpisodeDetailsFragment).handleOptionClick(p1)
    }
}
