package app.ui

import androidx.paging.PagingData
import app.feed.ContentItem
import app.feed.StatefulItem.StatefulPodcast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/** A podcast series as its screen shows it: the podcast once its first page is in, and its episodes page by page. */
class ControlButtonBinding(
    val podcastFlow: SharedFlow<StatefulPodcast>,
    val episodeFlow: Flow<PagingData<ContentItem>>,
)
