/*
 * Marks the current program cache table invalid through the repository and returns whatever
 * setCacheValid returns.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

class CurrentProgramCacheInvalidCoroutine(
    private val viewModel: ManageOwnWorkoutViewModel,
) {
    suspend operator fun invoke(attempt: Int) =
        viewModel.generalRepository.setCacheValid(
            "table_current_program",
            false
        )
}
