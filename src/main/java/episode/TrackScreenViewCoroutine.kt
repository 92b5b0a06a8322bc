package episode

import analytics.EpisodeTitleProperty
import analytics.PodcastTitleProperty
import analytics.PublicationDateProperty
import analytics.Screen
import app.feed.ContentItem

class TrackScreenViewCoroutine(
  private val viewModel: EpisodeDetailsViewModel,
  private val episode: ContentItem.Episode
) {
  operator fun invoke() = viewModel.tracker.track(
    Screen.EpisodeDetails(listOf(
      EpisodeTitleProperty(episode.title),
      PublicationDateProperty(DateFormatter.format(episode.datePublished)),
      PodcastTitleProperty(episode.podcastTitle),
    ))
  )
}
