/*
 * Animates the floating workout frame down to its minimized state: the height shrinks to a cached
 * minimized height, the bottom margin moves to 70dp and the top padding goes to zero. This reads
 * and writes the fragment's minimizedWorkoutFrameHeight and expandWorkoutViewAnimator fields. A
 * running animator is cancelled before the new one starts. On completion, the workout fragment is
 * put in place if it is not already present.
 */
package com.dranelia.method.ui.dashboard

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.max
import kotlin.math.roundToInt

internal fun DashboardFragment.restoreAndMinimizeWorkoutJob(
    floatWorkoutView: FrameLayout,
    isLogWorkoutView: Boolean,
) {
    floatWorkoutView.visibility = View.VISIBLE

    val displayMetrics = floatWorkoutView.resources.displayMetrics
    val density = displayMetrics.density
    // A non-positive value means the height is not cached yet. For example, 50dp at density 2.75
    // is 137.5, which rounds to 138 px.
    if (minimizedWorkoutFrameHeight <= 0) {
        minimizedWorkoutFrameHeight = (50 * density).roundToInt()
    }
    val targetFrameHeight = minimizedWorkoutFrameHeight
    // Before layout the height is 0, so the measured height is used instead.
    val currentFrameHeight = floatWorkoutView.height.takeIf { it > 0 }
        ?: floatWorkoutView.measuredHeight
    // max keeps the frame from growing during the animation: a current height of 100 against a
    // target of 138 starts at 138.
    val frameStart = max(currentFrameHeight, targetFrameHeight)
    val frameEnd = targetFrameHeight
    val currentBottomMargin = (floatWorkoutView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    val targetBottomMargin = (70 * density).roundToInt()

    // Already minimized: nothing to animate
    if (frameStart == frameEnd && currentBottomMargin == targetBottomMargin) {
        return
    }

    // The previous animation is stopped before the frame is reset to the start values.
    expandWorkoutViewAnimator?.cancel()
    applyFinalState(floatWorkoutView, frameStart, currentBottomMargin)

    // The current top padding is the start value and animates down to 0.
    val currentRoundCorner = floatWorkoutView.paddingTop
    val targetRoundCorner = 0
    expandWorkoutViewAnimator = getHeightAndBottomMarginAnimator(
        animatedView = floatWorkoutView,
        fromHeightPx = frameStart,
        toHeightPx = frameEnd,
        fromBottomMarginPx = (floatWorkoutView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
        toBottomMarginPx = targetBottomMargin,
        fromTopPaddingPx = currentRoundCorner,
        toTopPaddingPx = targetRoundCorner,
        onAnimStart = {},
        onAnimComplete = {
            floatWorkoutView.setPadding(0, 0, 0, 0)
            val isLogWorkoutFragmentAdded = getFragmentByTag(isLogWorkoutView) != null
            if (!isLogWorkoutFragmentAdded) {
                // A new fragment is created only when none is found by tag, with false as its
                // second argument, so repeated minimizes do not add duplicates.
                replaceWorkoutFragment(
                    floatWorkoutView,
                    getNewWorkoutFragment(
                        isLogWorkoutView,
                        false,
                    ),
                )
            }
        },
    )
    // The animator is stored before it starts, so a later call can cancel it.
    expandWorkoutViewAnimator?.start()
}
