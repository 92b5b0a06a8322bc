/*
 * Handles left swipes on DownloadedViewHolder rows: a finished swipe hands the row's adapter
 * position to onDeleteSwiped, and during the swipe a rounded background with a delete label is
 * drawn where the row moves away. Other rows can't be swiped, and dragging is off. Colors, sizes
 * and the label are read lazily from the context.
 */
package app.download.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import extension.getColorFromAttr
import nl.nrc.audio.R

class DownloadSwipeCallback(
    private val context: Context,
    private val onDeleteSwiped: (position: Int) -> Unit
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * One Paint is shared by both draw helpers, and each helper resets it first.
     */
    private val paint by lazy { Paint() }
    private val backgroundColor by lazy { context.getColorFromAttr(R.attr.tertiaryBackgroundColor) }
    private val textColor by lazy { context.getColorFromAttr(R.attr.secondaryLinkColor) }
    private val cornerRadius by lazy { context.resources.getDimensionPixelSize(R.dimen.corner_radius_xs).toFloat() }
    private val deleteLabel by lazy { context.getString(R.string.delete) }
    private val textPadding by lazy { context.resources.getDimensionPixelSize(R.dimen.spacing_l) }
    private val textSize by lazy { context.resources.getDimensionPixelSize(R.dimen.text_size_medium).toFloat() }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Disabled
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // This may be NO_POSITION (-1) when the row is no longer bound; it is passed on unchecked.
        val position = viewHolder.bindingAdapterPosition
        when (direction) {
            ItemTouchHelper.LEFT -> onDeleteSwiped(position)
        }
    }

    // Only downloaded episodes can be swiped away
    override fun getSwipeDirs(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Returning 0 disables swiping; other rows get the LEFT direction from the constructor.
        if (viewHolder !is DownloadedViewHolder) {
            return 0
        }
        return super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The base call moves the row by dX; the shapes drawn next fill the strip it uncovers on
        // the right.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val itemView = viewHolder.itemView
        when {
            // Only leftward offsets draw; at dX of zero or above nothing is painted.
            dX < 0 -> {
                paint.drawRoundedRectangle(
                    c,
                    itemView,
                    dX,
                    backgroundColor,
                    cornerRadius
                )
                paint.drawText(
                    c,
                    deleteLabel,
                    itemView,
                    dX,
                    textSize,
                    textColor,
                    textPadding
                )
            }
        }
    }

    private fun Paint.drawText(
        canvas: Canvas,
        text: String,
        itemView: View,
        dX: Float,
        textSize: Float,
        @ColorInt textColor: Int,
        textPadding: Int
    ) {
        reset()
        color = textColor
        isAntiAlias = true
        this.textSize = textSize
        val textLength = measureText(text)
        // minX is the leftmost label start: the label width plus the padding, measured in from the
        // right edge.
        val minX = itemView.right - (textLength + textPadding)
        // The baseline sits at the row's vertical center plus half the text size, roughly
        // centering the text.
        val y = itemView.bottom - (itemView.height / 2f) + (textSize / 2)
        // The label moves left at two thirds of the swipe distance, so dX = -300 puts it at right
        // - 200, and it stops once it reaches minX.
        val x = (itemView.right - abs(dX) / 1.5f).coerceAtLeast(minX)
        canvas.drawText(text, x, y, this)
    }

    private fun Paint.drawRoundedRectangle(
        canvas: Canvas,
        itemView: View,
        dX: Float,
        @ColorInt backgroundColor: Int,
        cornerRadius: Float
    ) {
        reset()
        color = backgroundColor
        // The rectangle spans from right + dX to the right edge over the full row height, so dX =
        // -120 gives a 120 px strip.
        canvas.drawRoundRect(RectF(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat()),cornerRadius, cornerRadius, this)
    }
}
