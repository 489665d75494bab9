/*
 * Defines the report states: idle, in progress, succeeded, or failed with a message.
 */
package com.valterel.nutrition_planner.createFood.addFood.model

sealed class ReportFoodUiState {
    data object StandBy : ReportFoodUiState()
    data object Loading : ReportFoodUiState()
    data object Success : ReportFoodUiState()
    data class Error(val message: String) : ReportFoodUiState()
}
