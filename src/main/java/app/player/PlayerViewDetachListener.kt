/*
 * One-shot counterpart of the attach listener. On the first detach it unregisters itself and
 * removes the player view's cast state listener from castContext, if one exists.
 */
package app.player

import android.view.View
import nl.selsaren.galnolia.ui.player.PlayerView

class PlayerViewDetachListener(private val view: View, private val playerView: PlayerView) :
    View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(view: View) {
        this.view.removeOnAttachStateChangeListener(
            this
        )
        playerView.castContext?.removeCastStateListener(playerView.castStateListener)
    }

    @Suppress("EmptyFunctionBlock")
    override fun onViewAttachedToWindow(view: View) {
    }
}
