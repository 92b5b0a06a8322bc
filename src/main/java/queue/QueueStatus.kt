package queue

import app.feed.ContentItem

/** The episodes in the queue, and whether its loader is still loading. */
data class QueueStatus(val episodes: List<ContentItem.Episode>, val isLoading: Boolean)
