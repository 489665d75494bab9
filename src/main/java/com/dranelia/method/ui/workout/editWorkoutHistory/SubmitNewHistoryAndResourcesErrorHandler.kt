/*
 * Turns a failure from the combined history-and-resources submission into feedback for the user.
 * No connection shows a retry toast, cancellation is ignored, and any other error shows a generic
 * toast and stores a message in the screen state.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector

internal class SubmitNewHistoryAndResourcesErrorHandler(
    private val viewModel: EditWorkoutHistoryViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Pair<ApiState<Unit>, UpdateWorkoutResourceUiData>>,
        error: Throwable
    ) {
        when (error) {
            is NoInternetException -> {
                viewModel.showBottomToast(R.string.no_internet_connection_try_again)
            }

            is CancellationException -> {
                //do nothing
            }

            else -> {
                viewModel.showBottomToast(R.string.something_went_wrong_try_again)
                // The toast stays generic, while the screen state receives the error's own message
                // or fallback text built from it.
                viewModel.updateScreenStateWithError(
                    error.message.ifNullOrBlank {
                        "Unable to submit new data ${error.message}"
                    }
                )
            }
        }
    }
}
