/*
 * Tracks a program switch by collecting an ApiState stream of the user's programs. Loading marks
 * _userProgramDataState as loading and shows the current-program loader. Error goes to
 * onSwitchProgramError together with the state saved before the switch. Success stores the new
 * list and then fetches current-program data.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.rewards.component.LoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class WorkoutViewModelSwitchCollector(
    private val viewModel: WorkoutViewModel,
    private val previousCurrentProgram: CurrentProgramLoadState?
) : FlowCollector<ApiState<List<UserProgram>>> {
    override suspend fun emit(value: ApiState<List<UserProgram>>) {
        when (value) {
            is ApiState.Loading -> {
                // Only loadState changes here; the stored programs list stays as it was while
                // loading.
                viewModel._userProgramDataState.update {
                    it.copy(
                        loadState = LoadState.LOADING
                    )
                }
                viewModel.showLoadingCurrentProgram()
            }

            is ApiState.Error -> {
                viewModel.onSwitchProgramError(
                    previousCurrentProgram = previousCurrentProgram,
                    value = value,
                )
            }

            is ApiState.Success -> {
                // The returned list replaces the stored programs whole, and the state is updated
                // before fetchCurrentProgramData is called.
                viewModel._userProgramDataState.update {
                    it.copy(
                        programs = value.data,
                        loadState = LoadState.SUCCESS
                    )
                }
                viewModel.fetchCurrentProgramData()
            }
        }
    }
}
