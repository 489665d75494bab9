/*
 * Handles each resource-update result emitted to it. A no-update result or a success calls
 * onSuccess, and a success first shows a bottom toast. A failure with a non-blank message goes to
 * onFailed. A failure with no message is copied into the view model's screen state as
 * updateResourcesState.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

import com.dranelia.method.R
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UpdateWorkoutProgressCollector(
    private val onSuccess: () -> Unit,
    private val viewModel: FinishedWorkoutViewModel,
    private val onFailed: (String) -> Unit
) : FlowCollector<UpdateWorkoutResourceUiData> {
    override suspend fun emit(value: UpdateWorkoutResourceUiData) {
        // This check comes before isSuccess, so a no-update result never shows the toast and never
        // reaches the failure path.
        if (value.isNoUpdate) {
            onSuccess.invoke()
            return
        }

        if (value.isSuccess.not()) {
            value.errorMessage.apply {
                if (isNullOrBlank().not())
                    // The blank check makes the !! assertion hold, and return@emit skips the
                    // screen-state update below.
                    return@emit onFailed(this!!)
            }

            // No error message to report: show the failure in the screen state instead
            viewModel._screenState.update {
                it.copy(
                    updateResourcesState = value
                )
            }
        } else {
            viewModel.showBottomToast(R.string.upload_progress_data_successfully)
            onSuccess.invoke()
        }
    }
}
