/*
 * Collects the states of a program-details request and mirrors them in the view model's button
 * state, then opens the first step of creating an own program. While loading, the edit button
 * shows progress and the other three are disabled. On error or success, edit becomes available
 * again and the other three get back the states passed in at construction. On error a message is
 * shown, and on success the fetched details are merged with the screen's current text before
 * navigation.
 */
package com.dranelia.method.ui.viewProgram

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * The three previous button states are captured by the caller before collecting, so they can be
 * restored once the request finishes and Loading no longer holds them.
 */
class CreateOwnProgramStepCollector(
    private val model: ViewProgramViewModel,
    private val prevDeleteButtonState: ViewProgramButtonState,
    private val prevDetailsButtonState: ViewProgramButtonState,
    private val prevStartButtonState: ViewProgramButtonState,
) : FlowCollector<ApiState<ProgramDetails>> {
    override suspend fun emit(value: ApiState<ProgramDetails>) {
        when (value) {
            is ApiState.Loading -> model._buttonsState.update {
                it.copy(
                    editButtonState = ViewProgramButtonState.Loading,
                    deleteButtonState = ViewProgramButtonState.Disabled,
                    detailsButtonState = ViewProgramButtonState.Disabled,
                    startButtonState = ViewProgramButtonState.Disabled,
                )
            }
            is ApiState.Error -> {
                model._buttonsState.update {
                    it.copy(
                        editButtonState = ViewProgramButtonState.Available,
                        deleteButtonState = prevDeleteButtonState,
                        detailsButtonState = prevDetailsButtonState,
                        startButtonState = prevStartButtonState,
                    )
                }
                // Blank messages, including whitespace-only ones, are replaced with the generic
                // retry string resource.
                var message: String = value.message

                // Show something went wrong
                if (message.isBlank()) message =
                    model.appContext.getString(R.string.something_went_wrong_try_again)

                model.showErrorMessage(message)
            }
            is ApiState.Success -> {
                model._buttonsState.update {
                    it.copy(
                        editButtonState = ViewProgramButtonState.Available,
                        deleteButtonState = prevDeleteButtonState,
                        detailsButtonState = prevDetailsButtonState,
                        startButtonState = prevStartButtonState,
                    )
                }

                // If the response carries no workout plan, the safe call leaves it null and the
                // details are passed on without one.
                value.data.apply {
                    // Update workout plan with the correct text from preloaded ui state
                    val workoutPlan = model._uiDataState.value.let { uiDataState ->
                        workoutPlan?.copy(
                            cover = uiDataState.cover,
                            content = uiDataState.overview.toString(),
                            planName = uiDataState.name,
                            equipment = uiDataState.equipments,
                            experienceLevel = uiDataState.experienceLevel
                        )
                    }

                    model.navigateToCreateOwnProgramFirstStep(
                        programDetails = copy(workoutPlan = workoutPlan)
                    )
                }
            }
        }
    }
}
