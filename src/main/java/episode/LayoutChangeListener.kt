/*
 * After a layout pass, records the sticky player's y, applies the sticky state for the current
 * scroll, then hands scroll tracking to ScrollPositionListener with that fixed y.
 */
package episode

import android.view.View

class LayoutChangeListener(private val fragment: EpisodeDetailsFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first so the initial y is captured once and the scroll listener is not
        // re-registered on later layouts.
        v.removeOnLayoutChangeListener(this)
        val initialY = fragment.getBinding20().stickyPlayer.y
        val currentY = fragment.getBinding20().scrollView.scrollY.toFloat()
        EpisodeDetailsFragment.updateStickyPlayer(fragment,
            initialY,
            currentY
        )
        fragment.getBinding20().scrollView.setOnScrollChangeListener(
            ScrollPositionListener(fragment, initialY)
        )
    }
}
