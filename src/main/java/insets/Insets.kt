package insets

import android.view.View
import dev.chrisbanes.insetter.applyInsetter

/** Pads this view by the status bar ([top]) and the navigation bar ([bottom]) it is drawn behind. */
fun View.applyInsets(top: Boolean = false, bottom: Boolean = false) {
    applyInsetter {
        // With neither flag set, no inset type is chosen and nothing is padded.
        type(statusBars = top, navigationBars = bottom) {
            padding(top = top, bottom = bottom)
        }
    }
}
