/*
 * Handles a failed program-details fetch in the same way as the Error branch of
 * FetchProgramDetailsCollector. It forces edit to Available, restores the other three buttons from
 * their saved states, then shows the error message.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonsState
import kotlinx.coroutines.flow.update

internal class FetchProgramDetailsErrorHandler(
    private val viewModel: ViewProgramViewModel,
    private val prevDeleteButtonState: ViewProgramButtonState,
    private val prevDetailsButtonState: ViewProgramButtonState,
    private val prevStartButtonState: ViewProgramButtonState,
) {

    suspend operator fun invoke(state: ApiState.Error) {
        // restore prev buttons state
        viewModel._buttonsState.update { state: ViewProgramButtonsState ->
            state.copy(
                editProgram = ViewProgramButtonState.Available,
                deleteProgram = prevDeleteButtonState,
                programDetails = prevDetailsButtonState,
                startProgram = prevStartButtonState
            )
        }
        // An empty or whitespace-only message is replaced by the generic retry string.
        viewModel.showErrorMessage(
            message = state.message.ifBlank {
                viewModel.appContext.getString(R.string.something_went_wrong_try_again)
            }
        )
    }
}
