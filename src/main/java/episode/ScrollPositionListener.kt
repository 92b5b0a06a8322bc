/*
 * Reapplies the sticky player position on every scroll change, comparing the vertical scroll
 * offset with the initial y captured once by LayoutChangeListener; horizontal scroll is ignored.
 */
package episode

import androidx.core.widget.NestedScrollView

class ScrollPositionListener(private val fragment: EpisodeDetailsFragment, private val initialY: Float) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        EpisodeDetailsFragment.updateStickyPlayer(fragment, initialY, scrollY.toFloat())
    }
}
