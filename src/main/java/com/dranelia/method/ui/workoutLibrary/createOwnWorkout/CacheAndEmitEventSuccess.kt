/*
 * Marks the workout library cache valid and returns the repository's result.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

suspend fun ManageOwnWorkoutViewModel.cacheAndEmitEventSuccess() : Boolean {
    return generalRepository.setCacheValid("table_workout_library", true)
}
