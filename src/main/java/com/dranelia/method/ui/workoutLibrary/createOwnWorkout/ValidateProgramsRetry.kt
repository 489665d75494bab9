/*
 * Given a view model, gives a retry step that marks the programs cache table valid again.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

internal val validateProgramsRetry: (ManageOwnWorkoutViewModel) -> suspend (retryAttempt: Int) -> Boolean = { viewModel ->
    { viewModel.generalRepository.setCacheValid("table_programs", true) }
}
