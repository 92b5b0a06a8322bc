/*
 * Launches the view model's starred toggle for an episode as a coroutine in viewModelScope, so it
 * is tied to the view model's lifetime.
 */
package podcast

import androidx.lifecycle.viewModelScope
import app.feed.StatefulItem.StatefulEpisode
import kotlinx.coroutines.launch

class ToggleStarredFunction(private val viewModel: PodcastSeriesViewModel) : (StatefulEpisode) -> Unit {
    override fun invoke(episode: StatefulEpisode) {
        viewModel.viewModelScope.launch {
            viewModel.toggleStarred(episode)
        }
    }

}
