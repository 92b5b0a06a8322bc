/*
 * Presents a flow of nullable feed playlists as a flow of this package's type; each collect runs
 * the source through PlaylistEpisodesEmitter.
 */
package app.playlist2

import app.feed.PlaylistWithEpisodes as PlaylistWithEpisodes2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaylistEpisodesFlow(
  private val source: Flow<PlaylistWithEpisodes2?>
) : Flow<PlaylistWithEpisodes> {
  override suspend fun collect(collector: FlowCollector<PlaylistWithEpisodes>) {
    source.collect(PlaylistEpisodesEmitter(collector))
  }
}
