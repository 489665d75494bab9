/*
 * Turns each state of a program-details fetch into changes to the view model's button states and a
 * follow-up action. While loading, the start button shows Loading and the other three buttons are
 * disabled. On error or success, the start button becomes Available and the other three get back
 * the states passed in at construction. An error shows a message through the view model. A success
 * passes the fetched details to the first step of creating an own program.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * The three prev states must be captured before Loading is emitted; otherwise the restore would
 * copy the disabled values back.
 */
internal class FetchProgramDetailsPhpCollector(
    private val viewModel: ViewProgramViewModel,
    private val prevDeleteButtonState: ViewProgramButtonState,
    private val prevDetailsButtonState: ViewProgramButtonState,
    private val prevStartButtonState: ViewProgramButtonState,
) : FlowCollector<ApiState<ProgramDetails>> {
    override suspend fun emit(state: ApiState<ProgramDetails>) {
        when (state) {
            is ApiState.Loading -> viewModel._buttonsState.update {
                it.copy(
                    startButtonState = ViewProgramButtonState.Loading,
                    deleteButtonState = ViewProgramButtonState.Disabled,
                    detailsButtonState = ViewProgramButtonState.Disabled,
                    customProgramStartButtonState = ViewProgramButtonState.Disabled,
                )
            }
            is ApiState.Error -> {
                viewModel._buttonsState.update {
                    it.copy(
                        startButtonState = ViewProgramButtonState.Available,
                        deleteButtonState = prevDeleteButtonState,
                        detailsButtonState = prevDetailsButtonState,
                        customProgramStartButtonState = prevStartButtonState,
                    )
                }
                // A null or blank server message, for example " ", falls back to the generic
                // try-again string from the app resources.
                val message = state.message.orEmpty().ifBlank {
                    viewModel.appContext.getString(R.string.something_went_wrong_try_again)
                }
                viewModel.showErrorMessage(message)
            }
            is ApiState.Success -> {
                viewModel._buttonsState.update {
                    it.copy(
                        startButtonState = ViewProgramButtonState.Available,
                        deleteButtonState = prevDeleteButtonState,
                        detailsButtonState = prevDetailsButtonState,
                        customProgramStartButtonState = prevStartButtonState,
                    )
                }
                viewModel.navigateToCreateOwnProgramFirstStep(state.data)
            }
        }
    }
}
