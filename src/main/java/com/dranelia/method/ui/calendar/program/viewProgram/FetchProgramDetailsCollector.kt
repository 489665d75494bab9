/*
 * Turns the states of a program-details fetch started from the edit button into button changes, an
 * error message or navigation. Loading shows the edit button as Loading and disables the rest.
 * Error and Success both force edit back to Available and restore the other three buttons from
 * their pre-request values. On Success the fetched details, with the plan fields replaced from the
 * current UI data, open the first step of creating an own program.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonsState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Only three previous states are kept because edit is always set to Available afterwards.
 */
internal class FetchProgramDetailsCollector(
    private val viewModel: ViewProgramViewModel,

    private val prevDeleteButtonState: ViewProgramButtonState,
    private val prevDetailsButtonState: ViewProgramButtonState,
    private val prevStartButtonState: ViewProgramButtonState,
) : FlowCollector<ApiState<ProgramDetails>> {

    override suspend fun emit(state: ApiState<ProgramDetails>) {
        when (state) {
            is ApiState.Error -> {
                // restore prev buttons state
                viewModel._buttonsState.update { state: ViewProgramButtonsState ->
                    state.copy(
                        editProgram = ViewProgramButtonState.Available,
                        deleteProgram = prevDeleteButtonState,
                        programDetails = prevDetailsButtonState,
                        startProgram = prevStartButtonState
                    )
                }
                // ifBlank falls back to the generic string when the message is empty or whitespace
                // only.
                viewModel.showErrorMessage(
                    message = state.message.ifBlank {
                        viewModel.appContext.getString(R.string.something_went_wrong_try_again)
                    }
                )
            }

            is ApiState.Loading -> {
                viewModel._buttonsState.update { state: ViewProgramButtonsState ->
                    state.copy(
                        editProgram = ViewProgramButtonState.Loading,
                        deleteProgram = ViewProgramButtonState.Disabled,
                        programDetails = ViewProgramButtonState.Disabled,
                        startProgram = ViewProgramButtonState.Disabled
                    )
                }
            }

            is ApiState.Success -> {
                // restore prev buttons state
                viewModel._buttonsState.update { state: ViewProgramButtonsState ->
                    state.copy(
                        editProgram = ViewProgramButtonState.Available,
                        deleteProgram = prevDeleteButtonState,
                        programDetails = prevDetailsButtonState,
                        startProgram = prevStartButtonState
                    )
                }

                val programDetails = state.data
                val uiData = viewModel._uiDataState.value
                // The cover, overview, name, equipment and experience level already on screen
                // replace the fetched ones. If workoutPlan is null, it stays null in the details
                // passed on.
                val workoutPlan = programDetails.workoutPlan?.copy(
                    cover = uiData.cover,
                    overview = uiData.overview,
                    name = uiData.name,
                    equipments = uiData.equipments,
                    experienceLevel = uiData.experienceLevel
                )

                viewModel.navigateToCreateOwnProgramFirstStep(
                    programDetails = programDetails.copy(workoutPlan = workoutPlan)
                )
            }
        }
    }
}
