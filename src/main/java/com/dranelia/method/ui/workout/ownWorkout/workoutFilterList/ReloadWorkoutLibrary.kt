/*
 * Reloads the workout library by calling loadWorkoutLibrary with both flags true.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList

suspend fun WorkoutLibraryViewModelV2.reloadWorkoutLibrary() {
    loadWorkoutLibrary(
        true,
        true
    )
}
