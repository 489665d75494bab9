/*
 * Passes a failed program deletion to handleDeleteUserProgramError, together with both program ids
 * and the previous current-program state. Keeping both ids lets the handler tell whether the
 * deleted program was the current one.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState

suspend inline fun onDeleteUserProgramError(
    viewModel: WorkoutViewModel,
    currentProgramId: String,
    userProgramId: String,
    previousCurrentProgram: CurrentProgramLoadState,
    error: ApiState.Error,
){
    handleDeleteUserProgramError(
        viewModel = viewModel,
        currentProgramId = currentProgramId,
        userProgramId = userProgramId,
        previousCurrentProgram = previousCurrentProgram,
        error = error
    )
}
