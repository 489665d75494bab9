/*
 * Lists the cardio timer states: running, paused, or closed, optionally marked complete.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise

sealed class CardioTimerState {
    data object Running : CardioTimerState()
    data object Paused : CardioTimerState()
    data class Close(val isComplete: Boolean = false) : CardioTimerState()
}
