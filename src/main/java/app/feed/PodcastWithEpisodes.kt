/*
 * Pairs a podcast content item with its list of episode items.
 */
package app.feed

data class PodcastWithEpisodes(val podcast: ContentItem.Podcast, val episodes: List<ContentItem.Episode>)
