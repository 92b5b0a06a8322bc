package podcast

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.playlist.UserRepository
import audio.mapping.toPodcastItem
import kotlinx.coroutines.flow.map
import navigation.Navigator
import nl.selsaren.galnolia.data.local.Item
import app.feed.StatefulItem

class PodcastDetailsViewModel(
    val podcast: Item.Podcast,
    val navigator: Navigator,
    userRepo: UserRepository
) : ViewModel() {
    val state: LiveData<StatefulItem.Podcast> = userRepo.isSavedFlow(podcast.id).map {
        podcast.toPodcastItem().copy(subscribed = it)
    }.asLiveData()
}
