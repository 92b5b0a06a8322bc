/*
 * Routes a player-control click on an episode: a paywalled episode opens its paywall URL, and
 * otherwise only NextAction acts, toggling play on the loaded episode or saving a different
 * episode's state.
 */
package app.ui.bindings

import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import app.feed.StatefulItem
import app.player.PlayerAction

suspend fun ScreenViewModel.handlePlayerClick(
    item: StatefulItem.StatefulEpisode,
    fromNextButton: PlayerAction
) {
    paywallManager.getPaywallUrlOrNull(item.item)?.let{ paywallUrl ->
        navigator.openUrl(paywallUrl)
        return
    }
    if (fromNextButton == PlayerAction.NextAction) {
        // When no metadata is loaded this match fails, so the episode is saved.
        if (player.getMetadata()?.getString(METADATA_KEY_MEDIA_ID) == item.item.id.toString()) {
            if (player.isPlaying()) {
                player.pause()
            } else {
                player.play()
            }
        } else {
            queueManager.saveEpisodeState(item.item, queueLoaderFactory.createQueueLoader())
        }
    }
}
