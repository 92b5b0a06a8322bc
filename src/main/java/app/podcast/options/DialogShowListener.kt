/*
 * Acts when a dialog is shown, in one of two modes chosen by the public constructor used. Mode 0
 * opens the stored dialog's bottom sheet fully expanded. Mode 1 sets the minimum height of the
 * shown dialog's sheet and of the queue fragment's root view to the full screen height.
 */
package app.podcast.options

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.view.View
import android.widget.FrameLayout
import app.queue.QueueFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import nl.nrc.audio.R

// Expands the options sheet, or stretches the queue sheet to the full screen height
class DialogShowListener private constructor(
    private val kind: Int,
    private val target: Any
) : DialogInterface.OnShowListener {

    constructor(dialog: Dialog) : this(0, dialog)

    constructor(fragmentActivity: QueueFragment) : this(1, fragmentActivity)

    override fun onShow(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val bottomSheetDialog = target as Dialog
                (bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout)?.let {
                    BottomSheetBehavior.from(it).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        // With skipCollapsed set, dragging the sheet down hides it instead of
                        // stopping at the collapsed height.
                        skipCollapsed = true
                    }
                }
            }
            else -> {
                val fragmentActivity = target as QueueFragment
                // The cast assumes the listener is attached to a BottomSheetDialog, and any other
                // dialog throws here.
                val dialogView = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
                val height = Resources.getSystem().displayMetrics.heightPixels

                if (dialogView != null) {
                    dialogView.minimumHeight = height
                }
                fragmentActivity.binding.root.minimumHeight = height
            }
        }
    }
}
