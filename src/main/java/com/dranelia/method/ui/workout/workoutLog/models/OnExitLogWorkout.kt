/*
 * Closed set of outcomes when leaving the workout log; only Saved carries data, a message that may
 * be null.
 */
package com.dranelia.method.ui.workout.workoutLog.models

sealed class OnExitLogWorkout {
    data object Idle : OnExitLogWorkout()
    data object NoAction : OnExitLogWorkout()
    data object Removed : OnExitLogWorkout()
    data class Saved(
        val message : String?
    ) : OnExitLogWorkout()
}
