/*
 * Pairs a Playlist with its list of episode items.
 */
package app.feed

data class PlaylistWithEpisodes(val playlist: Playlist, val episodes: List<ContentItem.Episode>)
