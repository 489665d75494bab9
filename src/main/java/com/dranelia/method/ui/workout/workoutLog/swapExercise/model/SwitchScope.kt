/*
 * Two scopes for a switch: all upcoming workouts, or this workout only.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise.model

enum class SwitchScope {
    ALL_UPCOMING,
    THIS_WORKOUT_ONLY,
}
