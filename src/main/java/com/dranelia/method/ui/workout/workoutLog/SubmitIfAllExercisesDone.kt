/*
 * Submits the workout only when the complete use case reports all exercises done.
 */
package com.dranelia.method.ui.workout.workoutLog

internal suspend fun LogWorkoutViewModel.submitIfAllExercisesDone() {
    val isAllDone = lazyCompleteUseCase.get()
        .checkIfUserCompleteAllExercises(uiData.workoutData)
    if (isAllDone) {
        submitCompleteWorkout()
    }
}
