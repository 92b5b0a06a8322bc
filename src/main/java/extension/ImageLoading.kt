package extension

import android.widget.ImageView
import app.feed.ContentItem
import coil.load

/** Loads the image at [url] into this view (Coil); nothing is loaded for no url. */
fun ImageView.loadImage(url: String?) {
    load(url)
}

/** An episode's own image, or its podcast's when it has none. */
fun ImageView.loadImage(episode: ContentItem.Episode) = loadImage(episode.imageUrl ?: episode.podcastImage)

/**
 * Unlike an episode, a podcast has no fallback image: its own or none.
 */
fun ImageView.loadImage(podcast: ContentItem.Podcast) = loadImage(podcast.imageUrl)
