/*
 * Reports a player screen view to the view model's tracker, tagged with the episode title, the
 * publication date as formatted by DateFormatter, and the podcast title.
 */
package episode

import analytics.EventProperty.EpisodeTitleProperty
import analytics.EventProperty.PodcastTitleProperty
import analytics.EventProperty.PublicationDateProperty
import analytics.Screen
import format.DateFormatter
import app.feed.ContentItem

class TrackScreenViewCoroutine(
  private val viewModel: EpisodeDetailsViewModel,
  private val episode: ContentItem.Episode
) {
  operator fun invoke() = viewModel.tracker.trackScreen(
    Screen.Player(listOf(
      EpisodeTitleProperty(episode.title),
      PublicationDateProperty(DateFormatter.format(episode.datePublished)),
      PodcastTitleProperty(episode.podcastTitle),
    ))
  )
}
