/*
 * Exposes one podcast as LiveData whose subscribed flag follows the user repository's saved flow
 * for that podcast id. Each emission maps the same podcast to an item again and copies in the
 * current flag. The flow is collected only while the LiveData has active observers.
 */
package podcast

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.playlist.UserRepository
import audio.mapping.toPodcastItem
import kotlinx.coroutines.flow.map
import app.navigation.Navigator
import app.feed.ContentItem
import app.feed.StatefulItem

class PodcastDetailsViewModel(
    val podcast: ContentItem.Podcast,
    val navigator: Navigator,
    userRepo: UserRepository
) : ViewModel() {
    val state: LiveData<StatefulItem.StatefulPodcast> = userRepo.isSavedFlow(podcast.id).map {
        podcast.toPodcastItem().copy(subscribed = it)
    }.asLiveData()
}
