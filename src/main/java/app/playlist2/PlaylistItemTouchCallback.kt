package app.playlist2

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import nl.nrc.audio.R
import kotlin.math.abs

/**
 * Drags go up or down and swipes go left only. getSwipeDirs and getDragDirs narrow this per
 * holder.
 */
class PlaylistItemTouchCallback(
    private val context: Context,
    private val onItemSwiped: (position: Int) -> Unit,
    private val onSwipeStateChanged: (isSwiping: Boolean) -> Unit,
    private val onItemMoved: (Int, Int) -> Unit,
    private val iconSize: Int
) :
    ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        ItemTouchHelper.LEFT
    ) {
    override fun onChildDraw(
        c: Canvas, // Canvas used to draw on the RecyclerView
        recyclerView: RecyclerView, // The RecyclerView being swiped
        viewHolder: RecyclerView.ViewHolder, // Represents the item being dragged
        dX: Float, // Horizontal displacement of the item (negative when swiping left)
        dY: Float, // Vertical displacement of the item
        actionState: Int, // Current action state (drag, swipe, etc.)
        isCurrentlyActive: Boolean // Indicates if the user is still interacting
    ) {
        // Call parent implementation
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val item = viewHolder.itemView
        // For example, with dX = -300 and iconSize 48, swipeDistance is 30. The icon spans
        // right-78 to right-30 with alpha 150, and becomes fully opaque from dX of -510 onwards.
        if (dX < 0) { // Only handle swipe if it's leftward (negative dX)
            // Convert horizontal displacement to an absolute value and scale it down.
            // The icon will move more slowly than the actual swipe.
            // Otherwise, the icon will move too fast.
            val swipeDistance = abs(dX).toInt() / 10
            // Get the vertical position of the item.
            val itemY = item.y.toInt()

            // Start calculating the position to align the delete icon with the underlying card.
            val iconLeft =
                item.right - (iconSize + swipeDistance) // Left edge of the icon, inset from the item's right edge
            // With the default pivot at the view's centre, this centres the icon on the row.
            // item.y adds the row's current offset in the list.
            val iconTop =
                (item.pivotY.toInt() - iconSize / 2) + itemY // Center vertically with some adjustment (use pivotY)
            val iconRight = item.right - swipeDistance // Move further as the swipe distance increases
            val iconBottom = iconTop + iconSize

            // Calculate the fade-in effect from the unscaled swipe distance.
            // The icon will gradually become more opaque as the item moves.
            val alpha = (abs(dX).toInt() / 2).coerceIn(0, 255)

            // Fetch the delete icon from the drawable resources.
            val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_playlist_delete)

            // If the drawable is successfully retrieved, set its properties.
            deleteIcon?.apply {
                // Set the bounds where the icon will be drawn.
                setBounds(iconLeft, iconTop, iconRight, iconBottom)
                // Set the alpha (transparency) to create a smooth fade effect.
                setAlpha(alpha)
            }

            // Draw the delete icon on the canvas.
            deleteIcon?.draw(c)
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Positions are passed on without checks. Returning true tells ItemTouchHelper that the
        // move happened, so the drag continues.
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        onItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // Only left swipes are reported, matching the single swipe direction allowed.
        if (direction == ItemTouchHelper.LEFT) {
            onItemSwiped(position)
        }
    }

    override fun getSwipeDirs(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Holders of any other type can be neither swiped nor dragged.
        return when (viewHolder) {
            is PlaylistItemViewHolder2 -> ItemTouchHelper.LEFT
            else -> 0
        }
    }

    override fun getDragDirs(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        return when (viewHolder) {
            // Episodes are only reordered in edit mode
            is PlaylistItemViewHolder2 -> if (viewHolder.item?.isInEditMode == true) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
            else -> 0
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Check if the swipe action is being performed.
        val isSwipe = actionState == ItemTouchHelper.ACTION_STATE_SWIPE
        // Notify the listener about the swipe state change (true if swiping, false if not).
        onSwipeStateChanged(isSwipe)
    }
}
