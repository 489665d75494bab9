/*
 * Makes the cover in the view model match a draft's stored path: a null or blank path clears it,
 * and a path already shown is left alone.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutCover.WorkoutCoverResult

class CompressDraftCoverPathCoroutine(
    private val coverPath: String?,
    private val viewModel: ManageOwnWorkoutViewModel
) {
    suspend operator fun invoke() {
        if (coverPath.isNullOrBlank()) {
            viewModel.clearUiCover()
            return
        }

        // Nothing to do when the cover shown is already this path
        if (viewModel._uiModel.value.coverPath == coverPath) return

        // Otherwise the use case from get() prepares the path; Success replaces the cover and
        // Failure clears it instead of keeping the old one.
        when (val result = viewModel.lazyCoverUseCase.get().prepareCoverFromExistingPath(coverPath)) {
            is WorkoutCoverResult.Success -> viewModel.updateUiCover(result)

            is WorkoutCoverResult.Failure -> viewModel.clearUiCover()
        }
    }
}
