/*
 * Uses android.graphics.Rect rather than the Compose type; the defaults are an empty Rect and -1.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import android.graphics.Rect

data class LogWorkoutRectLimitUiData(
    val parentViewPagerCoordinates: Rect = Rect(),
    val stepWrapperTop: Int = -1,
)
