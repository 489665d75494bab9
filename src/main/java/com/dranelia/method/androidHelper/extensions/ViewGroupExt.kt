/*
 * Synthesizes a touch swipe on a child view by dispatching one DOWN event, up to 21 MOVE events
 * and one UP event through this group's dispatchTouchEvent. The left and right helpers only set
 * the sign of the horizontal distance and pass zero vertical movement. All events share the DOWN
 * time, and eventTime advances by 1 ms per event.
 */
package com.dranelia.method.androidHelper.extensions

import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Perform a swipe gesture on Target
 */
fun ViewGroup.performSwipeToLeft(
    target: View,
    distance: Float
) = performSwipe(target, -distance, 0f)

/**
 * Perform a swipe gesture on Target
 */
fun ViewGroup.performSwipeToRight(
    target: View,
    distance: Float
) = performSwipe(target, distance, 0f)

/**
 * Perform a swipe gesture on Target with X, Y
 */
fun ViewGroup.performSwipe(
    target: View,
    distanceX: Float,
    distanceY: Float,
) {
    val attachLoc = intArrayOf(0, 0)
    this.getLocationInWindow(attachLoc)
    val targetCoord = intArrayOf(0, 0)
    target.getLocationInWindow(targetCoord)
    // The viewPos values are window coordinates used as the raw event positions. The viewPoint
    // values are the target's offset inside this group; setLocation applies them so that
    // dispatchTouchEvent reads positions in this group's space. The +1 puts the touch one pixel
    // inside the target's top-left corner.
    val viewPosX = targetCoord[0].toFloat() + 1
    val viewPosY = targetCoord[1].toFloat() + 1
    val viewPointX = (targetCoord[0] - attachLoc[0]).toFloat() + 1
    val viewPointY = (targetCoord[1] - attachLoc[1]).toFloat() + 1
    val time = SystemClock.uptimeMillis()
    var eventTime = SystemClock.uptimeMillis()
    val motionEventDown = MotionEvent.obtain(
        time, eventTime,
        MotionEvent.ACTION_DOWN,
        viewPosX, viewPosY, 0
    )
    motionEventDown.setLocation(viewPointX, viewPointY)
    motionEventDown.source = InputDevice.SOURCE_TOUCHSCREEN
    dispatchTouchEvent(motionEventDown)

    // Step counter; after the loop it holds the step at which moving stopped
    var i = 0
    while (i in 0..20) {
        val additionX = viewPosX + (distanceX * i / 20)
        val additionY = viewPosY + (distanceY * i / 20)
        val additionPointX = viewPointX + (distanceX * i / 20)
        val additionPointY = viewPointY + (distanceY * i / 20)
        // The swipe is cut short when either window coordinate would reach 10 or less. For
        // example, with the target at window x 100 and distanceX -200, step 10 gives 101 - 100 =
        // 1, so the loop stops with i = 10 and the UP event lands at x 1.
        if (additionX <= 10 || additionY <= 10) {
            break
        }
        eventTime++
        val motionEventMove: MotionEvent = MotionEvent.obtain(
            time, eventTime,
            MotionEvent.ACTION_MOVE,
            additionX, additionY, 0
        )
        motionEventMove.setLocation(additionPointX, additionPointY)
        motionEventMove.source = InputDevice.SOURCE_TOUCHSCREEN
        dispatchTouchEvent(motionEventMove)
        i++
    }
    eventTime++
    val motionEventUp = MotionEvent.obtain(
        time, eventTime,
        MotionEvent.ACTION_UP,
        viewPosX + (distanceX * i / 20),
        viewPosY + (distanceY * i / 20),
        0
    )
    motionEventUp.setLocation(
        viewPointX + (distanceX * i / 20),
        viewPointY + (distanceY * i / 20)
    )
    motionEventUp.source = InputDevice.SOURCE_TOUCHSCREEN
    dispatchTouchEvent(motionEventUp)
}
