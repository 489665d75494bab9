/*
 * Holds the current-program state saved before a switch, and on invoke forwards it with the
 * ApiState.Error to onSwitchProgramError, doing the same as the switch collector's Error branch.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState

private class WorkoutViewModelSwitchErrorHandler(
    private val viewModel: WorkoutViewModel,
    private val previousCurrentProgram: CurrentProgramLoadState?
) {
    suspend operator fun invoke(value: ApiState.Error) {
        viewModel.onSwitchProgramError(
            previousCurrentProgram = previousCurrentProgram,
            value = value,
        )
    }
}
