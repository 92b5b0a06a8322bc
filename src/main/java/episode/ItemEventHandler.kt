/*
 * Passes each PlayerAction it receives to the fragment's view model click handler.
 */
package episode

import app.player.PlayerAction
import kotlin.jvm.internal.Lambda

class ItemEventHandler(val controller: EpisodeDetailsFragment) : Lambda<Unit>(1), (PlayerAction) -> Unit {
    override fun invoke(p1: PlayerAction) {
        // The view model is fetched fresh on every call, never stored.
        controller.getViewModel().onPlayerClickEvent(p1)
    }
}
