/*
 * Suspends while the view model's logout wrapper runs after a failed fetch.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

internal suspend fun AddExerciseViewModel.logoutOnFetchExercisesFailure() {
    onLogoutWrapper()
}
