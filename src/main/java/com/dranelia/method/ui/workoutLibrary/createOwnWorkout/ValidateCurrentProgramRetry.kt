/*
 * Given a view model, gives a retry step that marks the current program cache table valid again.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

internal val validateCurrentProgramRetry: (ManageOwnWorkoutViewModel) -> suspend (retryAttempt: Int) -> Boolean = { viewModel ->
    { viewModel.generalRepository.setCacheValid("table_current_program", true) }
}
