/*
 * Both indices default to -1, which lies outside any valid list index.
 */
package com.dranelia.method.ui.workout.workoutLog.models

data class LogWorkoutScrollToExerciseState(
    val pageIndex: Int = -1,
    val exerciseIndex: Int = -1
)
