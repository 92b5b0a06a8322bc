package app.feed

data class PodcastWithEpisodes(val podcast: MediaItem.Podcast, val episodes: List<MediaItem.Episode>)
