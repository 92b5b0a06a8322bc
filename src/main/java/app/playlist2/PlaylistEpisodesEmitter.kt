/*
 * Lets a collector of this package's PlaylistWithEpisodes collect the feed type. Null values are
 * dropped, and the playlist and each episode are converted before being passed on.
 */
package app.playlist2

import app.feed.PlaylistItem
import app.feed.PlaylistWithEpisodes as PlaylistWithEpisodes2
import audio.mapping.toEpisodeItem
import kotlinx.coroutines.flow.FlowCollector

class PlaylistEpisodesEmitter(
  private val collector: FlowCollector<PlaylistWithEpisodes>
) : FlowCollector<PlaylistWithEpisodes2?> {
  private val emitter = collector

  override suspend fun emit(item: PlaylistWithEpisodes2?) {
    if (item == null) return
    emitter.emit(
      PlaylistWithEpisodes(
        playlist = PlaylistItem(item.playlist),
        episodes = item.episodes.map { it.toEpisodeItem() }
      )
    )
  }
}
