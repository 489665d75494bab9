/*
 * Suspend function that marks the workout library cache valid; the attempt number does not affect
 * the call, and the repository's result is returned.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

internal class SetWorkoutLibraryCacheValid(
    private val model: CreateEditCustomWorkoutViewModel
) : suspend (Int) -> Boolean {
    override suspend fun invoke(attempt: Int): Boolean {
        return model.generalRepository.setCacheValid("table_workout_library", true)
    }
}
