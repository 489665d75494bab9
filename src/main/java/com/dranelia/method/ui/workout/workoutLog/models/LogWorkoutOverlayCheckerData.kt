/*
 * Holds a list of overlay types with a page index, which defaults to 0.
 */
package com.dranelia.method.ui.workout.workoutLog.models

data class LogWorkoutOverlayCheckerData(
    val availableOverlays: List<LogWorkoutOverlayType> = emptyList(),
    val pageIndex: Int = 0
)
