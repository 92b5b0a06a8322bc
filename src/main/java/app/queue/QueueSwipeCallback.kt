/*
 * Handles drag-to-reorder and swipe-left-to-delete for the queue list through ItemTouchHelper, and
 * reports adapter positions to the two callbacks it is given. While an item is swiped left,
 * onChildDraw paints a rounded background and a sliding delete label into the strip the item
 * uncovers. Colours, sizes and the label are read from the context on first use.
 */
package app.queue

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import extension.getColorFromAttr
import nl.nrc.audio.R
import kotlin.math.abs

class QueueSwipeCallback(
    private val context: Context,
    private val onItemSwiped: (Int) -> Unit,
    private val onItemMoved: (from: Int, to: Int) -> Unit,
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
    ItemTouchHelper.LEFT
) {

    /**
     * The background and the text draws share this Paint, so each use starts with reset() to clear
     * what the other draw set.
     */
    private val backgroundPaint: Paint by lazy {
        Paint()
    }
    private val backgroundColor: Int by lazy {
        context.getColorFromAttr(
            R.attr.tertiaryBackgroundColor
        )
    }
    private val textColor: Int by lazy {
        context.getColorFromAttr(R.attr.secondaryLinkColor)
    }

    private val cornerRadius: Float by lazy {
        context.resources.getDimensionPixelSize(R.dimen.corner_radius_xs).toFloat()
    }
    private val textSize: Float by lazy {
        context.resources.getDimensionPixelSize(R.dimen.text_size_medium).toFloat()
    }
    private val deleteLabel: String by lazy {
        context.getString(R.string.delete)
    }
    private val spacing: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.spacing_l)
    }
    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(
            canvas,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )

        val itemView = viewHolder.itemView

        // A negative dX means a leftward swipe. Otherwise only the default translation from super
        // is drawn.
        if (dX < 0) {
            // Swiping to the left
            backgroundPaint.apply {
                reset()
                color = backgroundColor
                // The rectangle runs from the right edge back by |dX|. For example, right 1000 and
                // dX -300 give 700..1000, which is the strip the moved item leaves bare.
                canvas.drawRoundRect(
                    RectF(
                        itemView.right + dX,
                        itemView.top.toFloat(),
                        itemView.right.toFloat(),
                        itemView.bottom.toFloat()
                    ), cornerRadius, cornerRadius,
                    this
                )
            }


            backgroundPaint.apply {
                reset()
                color = textColor
                isAntiAlias = true
                textSize = this@QueueSwipeCallback.textSize
            }

            val validMeasure = backgroundPaint.measureText(deleteLabel)
            // Take right 1000, label width 100 and spacing 40: this gives 860. A swipe of -300
            // would put the label at 800, so it is held at 860. At -30 it sits at 980, partly past
            // the item's edge.
            val minValidLeft = itemView.right - (validMeasure + spacing)
            // The label follows the swipe but never moves past the point where it would be cut off
            val xTextPosition = (itemView.right - abs(dX) / 1.5f).coerceAtLeast(minValidLeft)

            // The baseline is half the text size below the item's vertical centre, which roughly
            // centres the glyphs. textSize here is the class property.
            canvas.drawText(
                deleteLabel,
                xTextPosition,
                itemView.bottom.toFloat() - itemView.height / 2f + textSize / 2,
                backgroundPaint
            )


        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // While a holder has no current adapter position this is NO_POSITION. The move is then
        // refused with false and nothing is reported.
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition

        if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
            onItemMoved(fromPosition, toPosition)
            return true
        }
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (direction == ItemTouchHelper.LEFT) {
            onItemSwiped(position)
        }
    }
}
