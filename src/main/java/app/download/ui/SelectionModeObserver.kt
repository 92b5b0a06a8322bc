package app.download.ui

import androidx.recyclerview.selection.SelectionTracker

/**
 * Observes the selection changes in the SelectionTracker of the [DownloadOverviewFragment].
 *
 * It enables the 'backPressCallback' while there is a selection and shows the remove button
 * only then.
 */
class SelectionModeObserver(private val f: DownloadOverviewFragment, private val selectionTracker: SelectionTracker<String>) : SelectionTracker.SelectionObserver<String>() {
    override fun onSelectionChanged() {
        // Back is intercepted only while items are selected, so the first back press clears the
        // selection instead of leaving the screen.
        f.backPressCallback.isEnabled = selectionTracker.hasSelection()
        val actionButton = f.binding.removeSelectionButton
        if (selectionTracker.hasSelection()) {
            actionButton.show()
        } else {
            actionButton.hide()
        }
    }
}
