/*
 * Returns a copy of the playlist state where each episode is starred exactly when its itemId is in
 * episodeIds.
 */
package app.playlist2

class EpisodeSelectionMapper {
  operator fun invoke(
    playlistState: PlaylistWithEpisodes,
    episodeIds: List<Int>
  ): PlaylistWithEpisodes {
    val updatedEpisodes = playlistState.episodes.map { ep ->
      ep.copy(
        isStarred = ep.itemId in episodeIds
      )
    }
    return playlistState.copy(episodes = updatedEpisodes)
  }
}
