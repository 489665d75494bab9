/*
 * Turns each state of a program-reset request into WorkoutsViewModel updates. Loading marks the
 * user program list as loading, Error is handed to resetUserProgramOnFailure, and Success shows a
 * toast and marks the list loaded. The current program card is involved only when the reset
 * program is the current one: it is set loading first, then refetched on success or restored from
 * previousCurrentProgram on failure.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ResetUserProgramCollector(
    private val viewModel: WorkoutsViewModel,
    private val currentProgramId: String,
    private val userProgramId: String,
    private val userProgram: UserProgram,
    private val previousCurrentProgram: CurrentProgramLoadState
) : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(state: ApiState<Unit>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel._userProgramDataState.update {
                    it.copy(loadState = LoadStateV2.LOADING, errorMessage = "")
                }
                // Resetting a program other than the current one leaves the current program card
                // untouched.
                if (currentProgramId == userProgramId) {
                    viewModel.updateStateLoadingCurrentProgram()
                }
            }

            is ApiState.Error -> {
                resetUserProgramOnFailure(
                    viewModel,
                    currentProgramId,
                    userProgramId,
                    previousCurrentProgram,
                    state
                )
            }

            is ApiState.Success -> {
                // Joins the program name with the reset message, separated by one space; a null or
                // blank name falls back to the program_name string.
                val successMessage = String.format(
                    "%s %s",
                    userProgram.programName.ifNullOrBlank {
                        viewModel.appContext.getString(R.string.program_name)
                    },
                    viewModel.appContext.getString(R.string.user_program_reset_message)
                )
                viewModel.lazyToastAndDialogUseCase.get().showToast(successMessage)
                if (currentProgramId == userProgramId) {
                    viewModel.fetchCurrentProgramData()
                }
                viewModel._userProgramDataState.update {
                    it.copy(loadState = LoadStateV2.SUCCESS)
                }
            }
        }
    }
}

internal fun resetUserProgramOnFailure(
    viewModel: WorkoutsViewModel,
    currentProgramId: String,
    userProgramId: String,
    previousCurrentProgram: CurrentProgramLoadState,
    error: ApiState.Error
) {
    val message = error.message.ifNullOrBlank {
        "Failed to reset the program! Please try again!"
    }

    viewModel.lazyToastAndDialogUseCase.get().showToast(message)

    // Sets SUCCESS rather than an error value, which ends the loading state set by the Loading
    // branch.
    viewModel._userProgramDataState.update {
        it.copy(loadState = LoadStateV2.SUCCESS)
    }

    // The boolean tells restorePreviousCurrentProgram whether the reset program was the current
    // one, so it only restores the card when the Loading branch changed it.
    viewModel.restorePreviousCurrentProgram(
        currentProgramId == userProgramId,
        previousCurrentProgram
    )
}
