/*
 * Three fields hold the swipe state: swipedPosition is the open row, buttonsBuffer caches buttons
 * by adapter position, and recoverQueue lists rows to close. onSwiped opens a row, onChildDraw
 * clamps the drag and paints the buttons, and the list's touch listener consumes the next touch to
 * press a button and close the row.
 */
package com.dranelia.method.androidHelper.recyclerview.swipe

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.max

/**
 * An ItemTouchHelper callback that swipes a row open (to the left by default) to uncover the
 * buttons [instantiateUnderlayButton] gives for it. A tap on the list then runs the tapped button,
 * if any, and closes the row again. Rows are not dragged.
 */
abstract class SwipeHelper(
    private val recyclerView: RecyclerView,
    swipeDirs: Int = ItemTouchHelper.LEFT,
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.ACTION_STATE_IDLE, swipeDirs) {

    /**
     * -1 means no row is open, and the touch listener lets every event through in that state.
     */
    private var swipedPosition = -1
    private val buttonsBuffer: MutableMap<Int, List<UnderlayButton>> = mutableMapOf()
    /**
     * Duplicates are rejected, so each queued row is notified only once per recovery pass.
     */
    private val recoverQueue = object : LinkedList<Int>() {
        override fun add(element: Int): Boolean {
            if (contains(element)) return false
            return super.add(element)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, event ->
        if (swipedPosition < 0) return@OnTouchListener false
        // The first touch after a swipe presses the button under it, if any, and closes the row.
        buttonsBuffer[swipedPosition]?.forEach { it.handle(event) }
        // The row is queued and swipedPosition reset before recovery. Its notifyItemChanged
        // rebinds the row back into place.
        recoverQueue.add(swipedPosition)
        swipedPosition = -1
        recoverSwipedItem()
        // Consuming the touch keeps the tap from also reaching the item underneath.
        true
    }

    init {
        // setOnTouchListener replaces any touch listener the RecyclerView already had.
        recyclerView.setOnTouchListener(touchListener)
    }

    private fun recoverSwipedItem() {
        while (!recoverQueue.isEmpty()) {
            val position = recoverQueue.poll() ?: return
            // onSwiped queues -1 when no row was open, and this check skips it.
            if (position >= 0) recyclerView.adapter?.notifyItemChanged(position)
        }
        // After the buffer is cleared, the next swipe on any row builds its buttons again.
        buttonsBuffer.clear()
    }

    private fun drawButtons(canvas: Canvas, buttons: List<UnderlayButton>, itemView: View, dX: Float) {
        var right = itemView.right.toFloat()
        val totalWidth = buttons.intrinsicWidth()
        // Buttons are laid out from the right edge, each taking a share of |dX| in proportion to
        // its width. With widths 100 and 200 and dX -150, they span 50 px and 100 px.
        buttons.forEach { button ->
            val width = button.intrinsicWidth / totalWidth * abs(dX)
            val left = right - width
            button.draw(canvas, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()))
            right = left
        }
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
        val position = viewHolder.bindingAdapterPosition
        var maxDX = dX
        val itemView = viewHolder.itemView

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0 && position >= 0) {
            // Buttons are built here as well, because onChildDraw runs while the finger is still
            // moving, before onSwiped.
            if (!buttonsBuffer.containsKey(position)) {
                buttonsBuffer[position] = instantiateUnderlayButton(position)
            }
            val buttons = buttonsBuffer[position].orEmpty()
            if (buttons.isNotEmpty()) {
                // The row opens no further than the buttons are wide.
                maxDX = max(-buttons.intrinsicWidth(), dX)
                drawButtons(c, buttons, itemView, maxDX)
            }
        }

        // The clamped maxDX moves the row only as far as the buttons reach. With buttons 300 px
        // wide, a dX of -500 becomes -300.
        super.onChildDraw(c, recyclerView, viewHolder, maxDX, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        if (swipedPosition != position) recoverQueue.add(swipedPosition)
        // recoverSwipedItem empties the buffer, so this row's buttons must be created after it
        // runs, not before.
        swipedPosition = position
        recoverSwipedItem()
        buttonsBuffer[position] = instantiateUnderlayButton(position)
    }

    abstract fun instantiateUnderlayButton(position: Int): List<UnderlayButton>

    /**
     * reduce throws on an empty list, so an empty list is checked first and gives 0.
     */
    private fun List<UnderlayButton>.intrinsicWidth(): Float =
        if (isEmpty()) 0.0f else map { it.intrinsicWidth }.reduce { acc, width -> acc + width }
}
