package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState

/**
 * The first problem that stops an own workout from being saved. Per-exercise errors carry the
 * exercise's code (such as "A1") for the message.
 */
sealed class ValidationError {
    data object MissingTitle : ValidationError()
    data object MissingExercise : ValidationError()
    data class MissingExerciseTitle(val code: String) : ValidationError()
    data class MissingSet(val code: String) : ValidationError()
    data class MissingRep(val code: String) : ValidationError()
    data class MissingTime(val code: String) : ValidationError()
}
