/*
 * Models the cardio timer's states: running, paused, or complete with a dismissal flag.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise

sealed class WorkoutState {
    data object TimerRunning : WorkoutState()
    data object TimerPaused : WorkoutState()
    data class WorkoutComplete(val isDismissAlert: Boolean) : WorkoutState()
}
