/*
 * Pairs an Int state with a millisecond duration for logging a workout.
 */
package com.dranelia.method.model

data class PerformingWorkoutLogData(
    val state: Int,
    val timeInMilliSeconds: Long
)
