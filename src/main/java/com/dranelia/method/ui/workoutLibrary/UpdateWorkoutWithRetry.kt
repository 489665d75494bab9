/*
 * Writes the edited workout given at construction to the local repository inside withRetry(10), so
 * each invocation repeats the same write.
 */
package com.dranelia.method.ui.workoutLibrary

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.WorkoutEntity

internal class UpdateWorkoutWithRetry(
    private val viewModel: WorkoutLibraryViewModelV2,
    private val editedWorkout: WorkoutEntity
) {
    suspend operator fun invoke() {
        withRetry(10) {
            viewModel.localWorkoutRepository.updateWorkout(editedWorkout)
        }
    }
}
