/*
 * Screen states: StandBy before loading, Success or Error with screen data, and two navigation
 * states without data, which the view model turns back into Success on reset.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout.uiState

import com.valterel.nutrition_planner.editDiet.planWorkout.uiData.EditPlanWorkoutUiData

sealed class EditPlanWorkoutUiState {
    data object StandBy : EditPlanWorkoutUiState()
    data class Error(val uiData: EditPlanWorkoutUiData): EditPlanWorkoutUiState()
    data class Success(val uiData: EditPlanWorkoutUiData): EditPlanWorkoutUiState()
    data object NavigateToNextTab: EditPlanWorkoutUiState()
    data object NavigateToPreviousTab: EditPlanWorkoutUiState()
}
