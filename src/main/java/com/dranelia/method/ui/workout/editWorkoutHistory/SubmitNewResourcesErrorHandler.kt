/*
 * Records a failed resource update in the screen state and keeps the other fields of the previous
 * resource state, while cancellation leaves the state untouched.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SubmitNewResourcesErrorHandler(
    private val viewModel: EditWorkoutHistoryViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<UpdateWorkoutResourceUiData>,
        error: Throwable
    ) {
        when (error) {
            is CancellationException -> {
                //do nothing
            }

            else -> {
                // All three flags are reset together, so the collectors' success and no-update
                // checks cannot treat the failed update as finished. The text embeds the
                // throwable's message, which may print as null.
                viewModel._screenState.update {
                    it.copy(
                        updateWorkoutResourcesState = it.updateWorkoutResourcesState.copy(
                            isSuccess = false,
                            errorMessage = "Unable to update the new resources due to error: ${error.message}",
                            isNoUpdate = false
                        )
                    )
                }
            }
        }
    }
}
