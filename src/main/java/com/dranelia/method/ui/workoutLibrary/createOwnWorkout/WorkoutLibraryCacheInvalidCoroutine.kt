/*
 * Marks the workout library cache table invalid through the repository and returns whatever
 * setCacheValid returns.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

class WorkoutLibraryCacheInvalidCoroutine(
    private val viewModel: ManageOwnWorkoutViewModel
) {
    suspend operator fun invoke(attempt: Int) =
        viewModel.generalRepository.setCacheValid(
            "table_workout_library",
            false
        )
}
