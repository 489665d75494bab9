/*
 * Given a view model, gives a retry step that marks the workout library cache table valid again.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

internal val validateWorkoutLibraryRetry: (ManageOwnWorkoutViewModel) -> suspend (retryAttempt: Int) -> Boolean = { viewModel ->
    { viewModel.generalRepository.setCacheValid("table_workout_library", true) }
}
