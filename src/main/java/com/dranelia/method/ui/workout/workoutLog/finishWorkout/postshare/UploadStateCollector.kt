/*
 * Folds each ApiState of an upload into one UpdateWorkoutResourceUiData kept in a Ref passed in by
 * the creator, then forwards that snapshot downstream. Because the Ref outlives single emissions,
 * each state is a copy of the last with only the submitting, error and success fields changed.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector implementation that transforms ApiState to UpdateWorkoutResourceUiData.
 */
internal class UploadStateCollector(
    private val uploadState: Ref.ObjectRef<UpdateWorkoutResourceUiData>,
    private val viewModel: PostShareViewModel,
    private val flow: FlowCollector<UpdateWorkoutResourceUiData>
) : FlowCollector<ApiState<Unit>> {
    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {
                // Clears any earlier error, so a retry starts clean.
                uploadState.element =
                    uploadState.element.copy(isSubmitting = true, errorMessage = null)
            }

            is ApiState.Error -> {
                // An error ends submitting but leaves isSuccess unchanged.
                uploadState.element =
                    uploadState.element.copy(isSubmitting = false, errorMessage = value.message)
            }

            is ApiState.Success -> {
                // Cleanup runs before isSuccess is set, so downstream sees completion only after
                // it.
                viewModel.deleteBestSetImages()
                viewModel.clearCache()
                // No branch here resets isSuccess, so once true it stays true in later snapshots.
                uploadState.element =
                    uploadState.element.copy(isSubmitting = false, errorMessage = null, isSuccess = true)
            }
        }
        // Runs for every state, Loading included, so downstream sees each transition.
        flow.emit(uploadState.element)
    }
}
