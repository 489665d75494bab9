/*
 * Restores the button states after a failed program-details fetch and shows an error message, as a
 * standalone callable taking an ApiState.Error.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState
import kotlinx.coroutines.flow.update

internal class FetchProgramDetailsPhpErrorHandler(
    private val viewModel: ViewProgramViewModel,
    private val prevDeleteButtonState: ViewProgramButtonState,
    private val prevDetailsButtonState: ViewProgramButtonState,
    private val prevStartButtonState: ViewProgramButtonState,
) {
    /**
     * The start button always becomes Available, whatever it was before; only the other three are
     * restored from the constructor values.
     */
    suspend operator fun invoke(state: ApiState.Error) {
        viewModel._buttonsState.update {
            it.copy(
                startButtonState = ViewProgramButtonState.Available,
                deleteButtonState = prevDeleteButtonState,
                detailsButtonState = prevDetailsButtonState,
                customProgramStartButtonState = prevStartButtonState,
            )
        }
        // A null or blank message falls back to the generic try-again string.
        val message = state.message.orEmpty().ifBlank {
            viewModel.appContext.getString(R.string.something_went_wrong_try_again)
        }
        viewModel.showErrorMessage(message)
    }
}
