/*
 * Adds vertical offsets to RecyclerView items so content padding sits only at the list's ends and
 * a margin sits only between items.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VerticalItemDecoration(
    private val verticalPaddingContent: Int = 0,
    private val marginBetweenItems: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildLayoutPosition(view)
        val itemsCount = state.itemCount
        val lastPosition = itemsCount -1
        // A single item is both first and last, so it gets padding on both sides. With three
        // items, positions 0, 1 and 2 get tops of padding, margin and margin, and only position 2
        // gets a bottom padding.
        if(position == 0 && itemsCount == 1) {
            // First && last
            outRect.top = verticalPaddingContent
            outRect.bottom = verticalPaddingContent
        }
        else if (position == 0) {
            // First
            outRect.top = verticalPaddingContent
            outRect.bottom = 0
        }
        else if (position == lastPosition) {
            // Last
            outRect.top = marginBetweenItems
            outRect.bottom = verticalPaddingContent
        }
        else {
            outRect.top = marginBetweenItems
            outRect.bottom = 0
        }


    }
}
