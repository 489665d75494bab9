/*
 * Turns the ApiState stream of a user-program reset into view model state. Loading marks
 * _userProgramDataState as loading and clears its error; when the reset program is the current
 * one, it also puts the current-program section into its loading state. Error hands both ids and
 * the saved previous current-program state to onResetUserProgramFailure. Success shows a toast,
 * refetches current-program data only when the current program was reset, and then marks the load
 * successful.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.rewards.component.LoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class WorkoutViewModelResetCollector(
    private val viewModel: WorkoutViewModel,
    private val currentProgramId: String,
    private val userProgramId: String,
    private val userProgram: UserProgram,
    private val previousCurrentProgram: CurrentProgramLoadState?
) : FlowCollector<ApiState<Unit>> {
    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel._userProgramDataState.update {
                    it.copy(
                        loadState = LoadState.LOADING,
                        errorMessage = ""
                    )
                }
                // Comparing the two ids as strings decides whether the reset touches the program
                // on screen: "12" and "12" match and show the current-program loader, while "12"
                // and "7" leave it alone.
                if (currentProgramId == userProgramId)
                    viewModel.updateStateLoadingCurrentProgram()
            }

            is ApiState.Error -> {
                viewModel.onResetUserProgramFailure(
                    currentProgramId = currentProgramId,
                    userProgramId = userProgramId,
                    previousCurrentProgram = previousCurrentProgram,
                    value = value,
                )
            }

            is ApiState.Success -> {
                // The toast text joins two parts with one space: the program name, or the
                // program_name string when the name is null or blank, followed by the reset
                // message string.
                viewModel.lazyAppAppToastUseCase.get()
                    .showToast(
                        "${
                            userProgram.programName.ifNullOrBlank {
                                viewModel.appContext.getString(
                                    R.string.program_name
                                )
                            }
                        } ${
                            viewModel.appContext.getString(
                                R.string.user_program_reset_message
                            )
                        }"
                    )
                // The same id check as in Loading: only a reset of the current program triggers a
                // refetch of its data.
                if (currentProgramId == userProgramId) {
                    viewModel.fetchCurrentProgramData()
                }
                viewModel._userProgramDataState.update {
                    it.copy(
                        loadState = LoadState.SUCCESS
                    )
                }
            }
        }
    }
}
