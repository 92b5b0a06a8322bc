/*
 * One-shot listener. On the first attach it unregisters itself, pushes the current cast state into
 * the player view and subscribes the view's cast state listener. The cast steps are skipped when
 * castContext is null.
 */
package app.player

import android.view.View
import nl.selsaren.galnolia.ui.player.PlayerView

class PlayerViewAttachListener(private val view: View, private val playerView: PlayerView) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        this.view.removeOnAttachStateChangeListener(
            this
        )

        playerView.castContext?.castState
            ?.let(playerView::updateCastState)
        playerView.castContext?.addCastStateListener(playerView.castStateListener)
    }

    @Suppress("EmptyFunctionBlock")
    override fun onViewDetachedFromWindow(view: View) {
    }
}
