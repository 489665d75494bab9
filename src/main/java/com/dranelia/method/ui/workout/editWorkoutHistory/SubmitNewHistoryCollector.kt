/*
 * Drives the screen through a history submission by collecting its ApiState emissions. Loading
 * sets both submitting flags and clears earlier errors. Error turns off the submitting-history
 * flag and stores a message built the same way as in showSubmitError. Success marks the history
 * done; only when the resource update has succeeded or needed no update does it wait a second,
 * show a success toast and ask navigation to go back with an updated-data result.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.ECWNavigationState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SubmitNewHistoryCollector(
    private val viewModel: EditWorkoutHistoryViewModel
) : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel._screenState.update { current ->
                    current.copy(
                        isSubmitting = true,
                        isSubmittingHistory = true,
                        submitHistoryErrorMessage = null,
                        isSubmitHistorySuccess = false,
                    )
                }
                // Returning here keeps Loading from reaching the toast and navigation code after
                // the when.
                return
            }

            is ApiState.Error -> {
                val errorMsg = if (value.message.isNotBlank())
                    "Unable to update the new history due to error: ${value.message}"
                else viewModel.appContext.getString(R.string.something_went_wrong_try_again)

                viewModel._screenState.update { current ->
                    current.copy(
                        isSubmittingHistory = false,
                        submitHistoryErrorMessage = errorMsg,
                        isSubmitHistorySuccess = false,
                    )
                }
                return
            }

            is ApiState.Success -> {
                viewModel._screenState.update { current ->
                    current.copy(isSubmittingHistory = false, submitHistoryErrorMessage = null, isSubmitHistorySuccess = true)
                }

                val resourcesState = viewModel._screenState.value.updateWorkoutResourcesState
                // Any other resource state ends here without a toast or navigation.
                if (resourcesState.isSuccess || resourcesState.isNoUpdate)
                    delay(1000)
                else return
            }
        }

        // The toast text depends on whether the resource update succeeded, so the no-update case
        // gets the other message.
        val successMessage = viewModel.getSuccessMessage(
            viewModel._screenState.value.updateWorkoutResourcesState.isSuccess
        )
        viewModel.showBottomToast(successMessage)

        viewModel._navigationState.update {
            ECWNavigationState.BackToPrevScreen(
                key = "KEY_RESULT_UPDATED_WORKOUT_DATA",
                value = true
            )
        }
    }
}
