/*
 * When invoked as a suspend call, deletes the file at the view model's current exerciseCoverPath
 * through deleteFilePathSafe.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import com.dranelia.method.common.dataHelper.utils.deleteFilePathSafe

class DeleteExerciseCoverLambda(
    private val viewModel: CreateExerciseViewModel
) {
    suspend operator fun invoke() {
        viewModel.exerciseCoverPath.deleteFilePathSafe()
    }
}
