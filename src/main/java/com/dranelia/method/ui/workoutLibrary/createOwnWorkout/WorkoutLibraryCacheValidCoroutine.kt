/*
 * Marks the workout library cache table valid again through the repository and returns whatever
 * setCacheValid returns.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

class WorkoutLibraryCacheValidCoroutine(
    private val viewModel: ManageOwnWorkoutViewModel
) {
    suspend operator fun invoke(attempt: Int) =
        viewModel.generalRepository.setCacheValid(
            "table_workout_library",
            true
        )
}
