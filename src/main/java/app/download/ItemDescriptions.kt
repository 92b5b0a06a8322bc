package app.download

import app.feed.ContentItem

object ItemDescriptions {
    /** The content id an episode's download goes by: its id. */
    fun describeItem(episode: ContentItem.Episode): String = episode.id.toString()
}
