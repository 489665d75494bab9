/*
 * Writes false for the "table_workout_library" cache entry; attempt is not read.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

suspend fun CreateEditCustomWorkoutViewModel.setWorkoutLibraryCacheValid(attempt: Int) = generalRepository.setCacheValid(
    "table_workout_library",
    false
)
