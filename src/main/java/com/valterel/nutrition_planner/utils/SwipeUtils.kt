package com.valterel.nutrition_planner.utils

import android.animation.ValueAnimator
import android.os.SystemClock
import android.view.MotionEvent
import androidx.core.animation.doOnEnd
import androidx.recyclerview.widget.RecyclerView

object SwipeUtils {

    /**
     * Swipes a RecyclerView item by an index.
     *
     * @param recyclerView RecyclerView that contains the item to swipe.
     * @param index Index of the RecyclerView item.
     * @param distance Distance of the swipe.
     * @param direction Direction of the swipe: 16 swipes left, 32 swipes right.
     * @param time Duration of the animation in ms.
     */
    fun swipeRecyclerViewItem(recyclerView: RecyclerView, index: Int, distance: Int, direction: Int, time: Long) {
        // getChildAt indexes the currently attached children, not adapter positions; an index with
        // no child returns without sending any event.
        val itemView = recyclerView.getChildAt(index) ?: return
        val itemViewWidth = itemView.width.toFloat()
        val itemViewHeight = itemView.height.toFloat()
        val locationInWindow = IntArray(2)
        itemView.getLocationInWindow(locationInWindow)
        // The events go to the RecyclerView, so y is the item's middle in the RecyclerView's
        // coordinates.
        val recyclerViewLocationInWindow = IntArray(2)
        recyclerView.getLocationInWindow(recyclerViewLocationInWindow)
        val (x, y) = Pair(itemViewWidth / 2.0f, locationInWindow[1] - recyclerViewLocationInWindow[1] + itemViewHeight / 2.0f)

        // Press
        val downTime = SystemClock.uptimeMillis()
        recyclerView.dispatchTouchEvent(
            MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0)
        )

        // Swipe
        var posX = x
        ValueAnimator.ofInt(0, distance).apply {
            duration = time
            addUpdateListener {
                val animatedValue = it.animatedValue as Int

                // Only 16 and 32 offset the pointer; any other direction moves it to x = 0. With
                // width 400 and distance 100, direction 16 moves x from 200 to 100.
                posX = when (direction) {
                    16 -> x - animatedValue
                    32 -> x + animatedValue
                    else -> 0.0f
                }

                // Each move reuses downTime so it continues the gesture started by the press.
                recyclerView.dispatchTouchEvent(
                    MotionEvent.obtain(
                        downTime,
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_MOVE,
                        posX,
                        y,
                        0
                    )
                )
            }
            // Release where the last move left the pointer, so the gesture ends and the swipe
            // settles.
            doOnEnd {
                recyclerView.dispatchTouchEvent(
                    MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, posX, y, 0)
                )
            }
            start()
        }
    }
}
