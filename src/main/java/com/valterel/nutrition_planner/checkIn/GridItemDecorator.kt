/*
 * Sets RecyclerView grid cell offsets from a dp spacing converted to pixels and the column count.
 * The first row gets no top offset. Moving rightward across the columns, the left inset grows and
 * the right inset shrinks.
 */
package com.valterel.nutrition_planner.checkIn

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

/**
 *
 *  ItemDecoration设置RecyclerView item间距
 *
 */
class GridItemDecorator(val context: Context, private val spacingDp: Int, private val mGridSize: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val display = context.resources
        val spacingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp.toFloat(),
                display.displayMetrics)
        // Example: 8dp at density 2 is 16px; with 3 columns, 16/3 rounds to 5, so the ratio is 5.
        // At or below the column count, the ratio is 1.
        val spacingRatio = if (spacingPx > mGridSize) (spacingPx/mGridSize).roundToInt() else 1
        val itemPosition = parent.getChildAdapterPosition(view)
        // 最上
        outRect.top = if(itemPosition < mGridSize){
            0
        } else {
            mGridSize * spacingRatio
        }
        // 最下
        outRect.bottom = 0
        // 左侧的
        val columnIndex = itemPosition % mGridSize
        // With ratio 5 and 3 columns, column 0 gets left 0 and right 10, column 1 gets 5 and 5,
        // and column 2 gets 10 and 0; rows after the first get top 15.
        outRect.left = columnIndex * spacingRatio
        // 右侧的
        outRect.right = (mGridSize - columnIndex - 1) * spacingRatio
    }
}
