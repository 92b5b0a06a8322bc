/*
 * Touch listener for drag handles, built from either a playlist row or a queue row, that runs that
 * holder's callback on the first finger down.
 */
package app.playlist2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.queue.QueueViewHolder

/** Starts dragging a row as soon as its drag handle is touched. */
class DragTouchListener private constructor(private val startDrag: () -> Unit) : View.OnTouchListener {
    constructor(holder: PlaylistItemViewHolder2) : this({ holder.onHolderAction(holder) })
    constructor(holder: QueueViewHolder) : this({ holder.onDragStarted(holder) })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            startDrag()
        }
        // Not consuming the event lets the view's own touch handling run too.
        return false
    }
}
