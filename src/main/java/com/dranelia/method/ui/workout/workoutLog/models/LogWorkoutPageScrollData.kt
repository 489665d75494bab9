/*
 * Holds the scroll offset for one workout-log page, which is page 0 with no scroll by default.
 */
package com.dranelia.method.ui.workout.workoutLog.models

data class LogWorkoutPageScrollData(
    val pageIndex: Int = 0, val scrolled: Int = 0
)
