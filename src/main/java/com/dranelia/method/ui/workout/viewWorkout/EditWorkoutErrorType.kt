/*
 * Five error-state constants for editing a workout; NO_ERROR is one of them.
 */
package com.dranelia.method.ui.workout.viewWorkout

enum class EditWorkoutErrorType {
    UNABLE_LOAD_WORKOUT_DATA,
    UNABLE_SAVE_WORKOUT_DATA,
    UNABLE_REMOVE_EXERCISE,
    UNKNOWN_ERROR,
    NO_ERROR
}
