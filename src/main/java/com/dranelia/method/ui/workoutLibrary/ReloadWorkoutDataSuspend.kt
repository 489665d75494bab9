/*
 * Reloads the workout library through the view model, requesting a remote fetch and a cleared
 * cache.
 */
package com.dranelia.method.ui.workoutLibrary

internal class ReloadWorkoutDataSuspend(
    private val viewModel: WorkoutLibraryViewModelV2
) {
    suspend operator fun invoke() {
        viewModel.loadWorkoutLibrary(
            isFetchRemote = true,
            isClearCache = true
        )
    }
}
