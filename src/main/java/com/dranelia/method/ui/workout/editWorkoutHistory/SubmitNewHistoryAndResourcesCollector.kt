/*
 * Handles each paired result from submitting the edited history and updating the workout
 * resources. Both results are copied into the view model's screen state. Only once the history
 * succeeded and the resources either succeeded or needed no update does it wait a second, show a
 * success toast and navigate back with an updated-data result.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.ECWNavigationState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SubmitNewHistoryAndResourcesCollector(
    private val viewModel: EditWorkoutHistoryViewModel
) : FlowCollector<Pair<ApiState<Unit>, UpdateWorkoutResourceUiData>> {
    override suspend fun emit(value: Pair<ApiState<Unit>, UpdateWorkoutResourceUiData>) {
        val (submitHistoryState, updateResourcesState) = value
        val isLoading = submitHistoryState is ApiState.Loading
        val isSuccess = submitHistoryState is ApiState.Success
        // Only an Error state gives a message, so a Loading or Success result clears any earlier
        // error to null.
        val error = (submitHistoryState as? ApiState.Error)?.message

        viewModel._screenState.update {
            it.copy(
                isSubmittingHistory = isLoading,
                isSubmitHistorySuccess = isSuccess,
                submitHistoryErrorMessage = error,
                updateWorkoutResourcesState = updateResourcesState
            )
        }

        if (!isSuccess) return
        // For example, a history Success while resources are still pending stops here, and a later
        // emission finishes the flow.
        if (!updateResourcesState.isSuccess && !updateResourcesState.isNoUpdate) return

        delay(1000)

        // The flag picks the message variant, and the no-update case passes false.
        viewModel.showBottomToast(viewModel.getSuccessMessage(updateResourcesState.isSuccess))

        viewModel._navigationState.update {
            ECWNavigationState.BackToPrevScreen(
                key = "KEY_RESULT_UPDATED_WORKOUT_DATA",
                value = true
            )
        }
    }
}
