/*
 * Adds horizontal spacing around the items of a RecyclerView, with outer padding before the first
 * item and after the last, and a gap on the left of every other item. Only left and right offsets
 * are set, and the position and total count pick the case.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HorizontalItemDecoration(
    private val horizontalPaddingContent: Int = 0,
    private val marginBetweenItems: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildLayoutPosition(view)
        // This counts all items in the current layout, not only the attached children, so the last
        // item is found even when it is scrolled off screen.
        val itemCount = state.itemCount

        // With padding 16 and margin 8 across three items, the offsets are 16/0, 8/0 and 8/16.
        // Because only the left side carries the gap, each pair of neighbours is separated by
        // exactly one margin.
        when {
            // Single item
            itemPosition == 0 && itemCount == 1 -> {
                outRect.left = horizontalPaddingContent
                outRect.right = horizontalPaddingContent
            }
            // First item
            itemPosition == 0 -> {
                outRect.left = horizontalPaddingContent
                outRect.right = 0
            }
            // Last item
            itemPosition == itemCount - 1 -> {
                outRect.left = marginBetweenItems
                outRect.right = horizontalPaddingContent
            }
            // Middle items
            else -> {
                outRect.left = marginBetweenItems
                outRect.right = 0
            }
        }
    }
}
