/*
 * Reacts to each state of a fetch flow by driving the loading dialog, the error screen, or the
 * next step. Loading starts a delayed job that shows the dialog. Error and Success cancel that job
 * and hide the dialog, so a fast response may never show it. Error fills the UI state and the
 * exceeded-swaps flow with a message, and Success waits briefly before calling onAvailable.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.hideAppLoadingDialog
import com.dranelia.method.common.compose.utils.ScreenStateV2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class FetchStateCollector(
    private val viewModel: SwitchExerciseBottomSheetViewModelV2,
    private val onAvailable: () -> Unit,
) : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(state: ApiState<Unit>) {
        when (state) {
            is ApiState.Loading -> {
                // Cancelling first leaves at most one pending dialog job if Loading is emitted
                // more than once.
                viewModel.showLoadingJob.cancelSafeIfRunning()

                // The job is kept on the view model so the Error and Success branches can cancel
                // it before its delay ends.
                viewModel.showLoadingJob = viewModel.viewModelScope.launch {
                    ShowLoadingDialogJob(viewModel = viewModel).invoke()
                }
            }

            is ApiState.Error -> {
                // As it could be that the delay hasn't completed.
                viewModel.showLoadingJob.cancelSafeIfRunning()

                // Hide loading
                viewModel.savedStateHandle.hideAppLoadingDialog()

                // This uses the same choice as FetchApiErrorHandler: a blank message becomes the
                // swap-limit text for 403 and the generic error text otherwise.
                val errorMsg = state.message.ifBlank {
                    if (state.apiErrorCode == 403) {
                        viewModel.appContext.getString(R.string.you_reached_limit_for_exercise_swaps_it_resets_every_7_days)
                    } else {
                        viewModel.appContext.getString(R.string.something_went_wrong)
                    }
                }

                viewModel._uiState.update {
                    it.copy(
                        screenState = ScreenStateV2.ERROR,
                        errorMessage = errorMsg
                    )
                }

                viewModel._exceededSwitchedExercises.update {
                    errorMsg
                }
            }

            is ApiState.Success -> {
                // As it could be that the delay hasn't completed.
                viewModel.showLoadingJob.cancelSafeIfRunning()

                // Hide loading
                viewModel.savedStateHandle.hideAppLoadingDialog()

                // As it could be that the loading does
                // not really appear, and the dialog is
                // displayed too fast when dialog appears
                // and disappears to the user.
                delay(10)

                // onAvailable runs only after a successful fetch; the Error branch never calls it.
                onAvailable()
            }
        }
    }
}
