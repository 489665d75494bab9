/*
 * Reacts to each state of the diet plan save request by writing to the view model's shared
 * _uiState and then signalling the result. Loading states are ignored. Success and error both
 * clear the loading flag first. On success it then posts a reload notification and asks to
 * navigate back. On error it shows a save-failed dialog. Since it writes straight into _uiState,
 * it shares that state with the view model and with any other writer.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.AdvancedDietErrorDialog
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.VerticalChartsUiEffect
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.VerticalChartsUiState
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.base.androidComponent.ApiState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collects the [ApiState] results of saving the diet plan.
 */
internal class SaveDietPlanCollector(
    private val viewModel: VerticalChartsViewModel
) : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(state: ApiState<Unit>) {
        when (state) {
            is ApiState.Error -> handleError(state)
            is ApiState.Loading -> Unit
            is ApiState.Success -> handleSuccess()
        }
    }

    /**
     * Stops loading, asks for the nutrition plan to reload and navigates back.
     */
    private suspend fun handleSuccess() {
        // update retries this lambda if another writer changes the state in the meantime, so the
        // lambda holds no side effects.
        viewModel._uiState.update { state ->
            when (state) {
                // StandBy is turned into Success, which carries StandBy's uiData with loading off.
                // Success and Error keep their own type.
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

        // Listeners reload the plan after loading is cleared. If defaultCenter returns null, the
        // safe call skips posting.
        NotificationCenter.defaultCenter()?.postNotification("ReloadNutritionPlan")

        // Navigation comes last, after the state change and the reload notification.
        viewModel.emitSuccessEffect(VerticalChartsUiEffect.NavigateBack)
    }

    /**
     * Stops loading and shows the error message, or the contact-support message when it is blank.
     */
    private suspend fun handleError(error: ApiState.Error) {
        // The same loading reset as on success, done before the dialog is emitted.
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

        // A blank message, including one made only of whitespace, is replaced with the
        // contact-support text.
        viewModel.emitErrorState(
            AdvancedDietErrorDialog.SaveFailed(
                error.message.ifBlank { "Something went wrong.\nPlease contact support for help" }
            )
        )
    }
}
