/*
 * Adds spacing around cells in a RecyclerView grid: each cell gets a left gap, and every row
 * except the first also gets a top gap. The dp spacing is converted to pixels again on each offset
 * query.
 */
package com.valterel.nutrition_planner.completedCheckIn

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrNull

class GridItemDecorator(
    private val context: Context,
    private val spacingDp: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // For example, 8dp at a density of 2.0 gives 16px, and a null rounding result falls back
        // to no spacing.
        val spacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            spacingDp.toFloat(),
            context.resources.displayMetrics
        ).roundToIntOrNull() ?: 0

        // NO_POSITION (-1), which occurs for views being removed, is treated as position 0 and so
        // gets no top gap.
        val position = parent.getChildAdapterPosition(view).takeUnless { it < 0 } ?: 0

        outRect.left = spacing
        outRect.right = 0

        // With spanCount 3 and one column per item, positions 0–2 get top 0 and position 3 gets
        // the spacing.
        if (position < spanCount) {
            // Top row → no top spacing
            outRect.top = 0
        } else {
            // Not top row → add top spacing only
            outRect.top = spacing
        }
    }
}
