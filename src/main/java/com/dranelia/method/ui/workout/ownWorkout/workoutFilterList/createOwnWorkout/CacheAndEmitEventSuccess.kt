/*
 * Marks the workout library cache table as valid and returns the repository's Boolean result.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

private suspend fun CreateEditCustomWorkoutViewModel.cacheAndEmitEventSuccess(day: Int): Boolean =
    generalRepository.setCacheValid("table_workout_library", true)
