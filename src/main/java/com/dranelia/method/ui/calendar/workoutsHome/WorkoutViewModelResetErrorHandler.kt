/*
 * Wraps one reset-failure call. The ids and the previous current-program state are fixed at
 * construction, and invoke passes them with the ApiState.Error to onResetUserProgramFailure and
 * returns its result, matching the reset collector's Error branch.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState

internal class WorkoutViewModelResetErrorHandler(
    private val viewModel: WorkoutViewModel,
    private val currentProgramId: String,
    private val userProgramId: String,
    private val previousCurrentProgram: CurrentProgramLoadState?
) {
    suspend operator fun invoke(value: ApiState.Error) =
        viewModel.onResetUserProgramFailure(
            currentProgramId = currentProgramId,
            userProgramId = userProgramId,
            previousCurrentProgram = previousCurrentProgram,
            value = value,
        )
}
