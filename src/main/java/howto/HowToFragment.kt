/*
 * Overlay that walks through how-to bubbles, each pointing at a target rectangle. Configs come
 * from the fragment arguments and go to the view model, which emits one at a time. Each emission
 * fills the bubble's text and icon, and after the bubble's next layout positionBubble places it
 * and shapes its pointer. The first config is requested only once the root has a valid layout, and
 * taps on the root go to DialogCloseListener.
 */
package howto

import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.blocks.DialogCloseListener
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.OffsetEdgeTreatment
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.TriangleEdgeTreatment
import nl.selsaren.galnolia.databinding.FragmentHowToOverlayBinding
import nl.nrc.audio.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import nl.selsaren.galnolia.util.autoCleared

class HowToFragment : Fragment(R.layout.fragment_how_to_overlay) {
  private val configs: ArrayList<HowToConfig> by lazy {
    // Throws if the fragment has no arguments or they lack a list under EXTRA_CONFIGS.
    requireArguments().getParcelableArrayList<HowToConfig>(EXTRA_CONFIGS)!!
  }

  val viewModel: HowToViewModel by viewModel {
    parametersOf(configs)
  }

  val binding by autoCleared { FragmentHowToOverlayBinding.bind(requireView()) }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val root = binding.root

    // Show the first config only once the root has been laid out.
    if (!root.isLaidOut || root.isLayoutRequested) {
      root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
          viewModel.showNextConfig()
        }
      })
    } else {
      viewModel.showNextConfig()
    }

    binding.root.setOnClickListener(DialogCloseListener(this))

    viewModel.config.observe(viewLifecycleOwner) { config ->
      binding.description.text = config.helpText
      binding.icon.setImageResource(config.iconResId)
      // A new listener is added per emission and removes itself after one layout, so positioning
      // uses a measured size that reflects the new text.
      binding.howToBubble.addOnLayoutChangeListener(ConfigLayoutListener(this, config))
    }
  }

  // Places the bubble above the target and points its triangle at the target's center.
  fun positionBubble(config: HowToConfig, view: View) {
    val margin = resources.getDimension(R.dimen.spacing_default)
    // Top edge so the bubble's bottom meets the target's top; e.g. target top 500 and measured
    // height 120 give y 380.
    val bubbleHeight = config.targetRect.top - view.measuredHeight
    val maxX =
      Resources.getSystem().displayMetrics.widthPixels - (view.measuredWidth + margin)
    // Starts one margin right of the target's left edge, then is clamped so the bubble's right
    // edge stays one margin inside the display width.
    var x = config.targetRect.left + margin
    if (x > maxX) {
      x = maxX
    }
    view.x = x
    view.y = bubbleHeight
    // Distance between the bubble's center and the target's center, negated; e.g. x 40, width 200,
    // target centerX 100 gives -(40 + 100 - 100) = -40.
    val triangleOffset = -(x + view.measuredWidth / 2 - config.targetRect.centerX())
    val cornerSize = resources.getDimension(R.dimen.corner_radius_xs)
    val triangleSize = resources.getDimension(R.dimen.how_to_triangle_size)
    val triangleEdge = TriangleEdgeTreatment(triangleSize, false)
    val model = ShapeAppearanceModel.builder()
      .setAllCornerSizes(cornerSize)
      .setTopLeftCorner(RoundedCornerTreatment())
      .setBottomEdge(OffsetEdgeTreatment(triangleEdge, triangleOffset))
      .build()
    val drawable = MaterialShapeDrawable(model)
    drawable.fillColor =
      ColorStateList.valueOf(
        ContextCompat.getColor(requireContext(), R.color.howToBackgroundColor)
      )
    view.background = drawable
  }

  companion object {
    private const val EXTRA_CONFIGS = "EXTRA_CONFIGS"
  }
}
