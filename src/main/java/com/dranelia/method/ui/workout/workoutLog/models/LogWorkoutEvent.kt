/*
 * Names the kind of exercise-list change in a workout log, with NONE meaning no change.
 */
package com.dranelia.method.ui.workout.workoutLog.models

enum class LogWorkoutEvent {
    NONE,
    ADD_EXERCISE,
    EDIT_EXERCISE,
    REMOVE_EXERCISE
}
