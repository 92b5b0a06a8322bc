/*
 * One-shot layout listener: on the view's first layout it removes itself, then has the fragment
 * position that view for its config.
 */
package howto

import android.view.View

class ConfigLayoutListener(
  private val fragment: HowToFragment,
  private val config: HowToConfig,
) : View.OnLayoutChangeListener {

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
    v.removeOnLayoutChangeListener(this)
    fragment.positionBubble(config, v)
  }

}
