/*
 * Puts the view model back in order after a failed program start: it restores the buttons first,
 * then reports the error along with the two cache-update flags.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState

import kotlinx.coroutines.flow.update

suspend fun handleStartProgramError(
    e: ApiState.Error,
    viewModel: ViewProgramViewModel,
    canUpdateCurrentProgramCacheValid: Boolean,
    canUpdateUserProgramCacheValid: Boolean,
    prevEditButtonState: ViewProgramButtonState,
    prevDeleteButtonState: ViewProgramButtonState,
    prevDetailsButtonState: ViewProgramButtonState
) {
    // Returns the edit, delete and details buttons to the states they had before, and sets the
    // fourth positional copy argument back to Available.
    viewModel._buttonsState.update {
        it.copy(
            prevEditButtonState,
            prevDeleteButtonState,
            prevDetailsButtonState,
            ViewProgramButtonState.Available
        )
    }
    viewModel.onStartProgramFailure(
        canUpdateCurrentProgramCacheValid,
        canUpdateUserProgramCacheValid,
        e
    )
}
