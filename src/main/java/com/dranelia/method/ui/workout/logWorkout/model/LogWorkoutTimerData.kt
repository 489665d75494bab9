/*
 * Pairs an integer log progress with elapsed time already formatted as text.
 */
package com.dranelia.method.ui.workout.logWorkout.model

data class LogWorkoutTimerData(
    val logProgress: Int = 0,
    val passedTime: String = "",
)
