/*
 * If the paywall manager gives a URL for the episode, opens the paywall and stops. Otherwise only
 * TogglePlaybackAction starts or pauses playback, and every other action does nothing.
 */
package app.playlist2

import app.feed.StatefulItem.StatefulEpisode
import app.player.PlayerAction

class PlayerClickHandler(
  private val viewModel: PlaylistViewModel,
  private val episode: StatefulEpisode,
  private val addTarget: PlayerAction
) {
  suspend operator fun invoke() {
    viewModel.paywallManager.getPaywallUrlOrNull(episode.item)?.let {
      viewModel.navigator.openPaywall(it)
      return
    }
    if (addTarget == PlayerAction.TogglePlaybackAction) {
      viewModel.startOrPausePlayback(episode)
    }
  }
}
