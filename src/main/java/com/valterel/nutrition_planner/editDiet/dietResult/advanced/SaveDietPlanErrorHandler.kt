/*
 * Gives a non-suspending way to react to a failed diet plan save. It shares the view model's
 * _uiState with other writers. It first clears the loading flag through an atomic update and then
 * emits a save-failed dialog.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.AdvancedDietErrorDialog
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.VerticalChartsUiState
import com.dranelia.method.base.androidComponent.ApiState

import kotlinx.coroutines.flow.update

/**
 * Handles a failed diet plan save: stops loading and always shows the contact-support message.
 */
internal class SaveDietPlanErrorHandler(
    private val viewModel: VerticalChartsViewModel
) {
    fun handle(error: ApiState.Error) {
        // StandBy becomes Success with loading off; Success and Error keep their type and only
        // clear the flag.
        viewModel._uiState.update { state ->
            when (state) {
                VerticalChartsUiState.StandBy -> {
                    VerticalChartsUiState.Success(
                        uiData = state.uiData.copy(isLoading = false)
                    )
                }
                is VerticalChartsUiState.Success -> {
                    state.copy(
                        uiData = state.uiData.copy(isLoading = false)
                    )
                }
                is VerticalChartsUiState.Error -> {
                    state.copy(uiData = state.uiData.copy(isLoading = false))
                }
            }
        }

        // The dialog text is fixed here, unlike in SaveDietPlanCollector, which shows the error's
        // message whenever it is not blank.
        viewModel.emitErrorState(
            AdvancedDietErrorDialog.SaveFailed("Something went wrong.\nPlease contact support for help")
        )
    }
}
