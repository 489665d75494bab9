/*
 * Events for the vertical charts screen, carried in VerticalChartsUiState's nullable effect field.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState

sealed interface VerticalChartsUiEffect {
    data object ShowEditCaloriesDialog:VerticalChartsUiEffect
    data class ShowTourStep(val step: Int):VerticalChartsUiEffect
    data object NavigateBack:VerticalChartsUiEffect
}
