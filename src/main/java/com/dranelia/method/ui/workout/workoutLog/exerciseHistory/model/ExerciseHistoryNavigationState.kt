/*
 * Navigation events for the exercise history screen; Back is the only one.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model

sealed class ExerciseHistoryNavigationState {
    data object Back: ExerciseHistoryNavigationState()
}
