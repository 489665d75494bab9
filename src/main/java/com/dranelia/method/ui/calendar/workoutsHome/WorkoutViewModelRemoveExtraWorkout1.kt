/*
 * Gets the general repository from its lazy holder on each call, sets table_user_programs to
 * invalid, and returns whatever setCacheValid returns.
 */
package com.dranelia.method.ui.calendar.workoutsHome

/**
 * Invalidate the cache for table user programs
 * */
private class WorkoutViewModelRemoveExtraWorkout1(
    private val viewModel: WorkoutViewModel
) {
    suspend operator fun invoke(programId: Int) = viewModel.lazyGeneralRepository.get()
        .setCacheValid(
            tableName = "table_user_programs",
            isCacheValid = false,
        )
}
