/*
 * Applies the states of a program-switch request to WorkoutsViewModel. Loading marks both the
 * program list and the current program as loading. Success stores the returned programs and
 * reloads the current program. Error goes to switchProgramOnError, which ends the loading state,
 * shows a toast and restores previousCurrentProgram. Unlike the reset path, every branch touches
 * the current program state.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SwitchProgramCollector(
    private val viewModel: WorkoutsViewModel,
    private val previousCurrentProgram: CurrentProgramLoadState
) : FlowCollector<ApiState<List<UserProgram>>> {

    override suspend fun emit(state: ApiState<List<UserProgram>>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel._userProgramDataState.update {
                    it.copy(loadState = LoadStateV2.LOADING)
                }
                viewModel.updateStateLoadingCurrentProgram()
            }

            is ApiState.Error -> {
                switchProgramOnError(viewModel, previousCurrentProgram, state)
            }

            is ApiState.Success -> {
                viewModel._userProgramDataState.update {
                    it.copy(programs = state.data, loadState = LoadStateV2.SUCCESS)
                }
                // The current program was set loading in the Loading branch; this call reloads it
                // after the switch.
                viewModel.fetchCurrentProgramData()
            }
        }
    }
}

internal fun switchProgramOnError(
    viewModel: WorkoutsViewModel,
    previousCurrentProgram: CurrentProgramLoadState,
    error: ApiState.Error
) {
    val errorMessage = error.message
    // An empty or whitespace-only message is replaced by the fixed text.
    val message = if (errorMessage.isBlank())
        "Failed to switch the program! Please try again!"
    else errorMessage

    viewModel._userProgramDataState.update {
        it.copy(loadState = LoadStateV2.SUCCESS)
    }

    // The restore call below passes true because the Loading branch always puts the current
    // program into its loading state.
    viewModel.lazyToastAndDialogUseCase.get().showToast(message)

    //update previous current program state
    viewModel.restorePreviousCurrentProgram(true, previousCurrentProgram)
}
