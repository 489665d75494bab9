/*
 * Defines the states the fragment collects from the view model's uiState: idle, loading, a
 * PreviousMeal result or an error message.
 */
package com.valterel.nutrition_planner.createFood.mealFood

import com.valterel.nutrition_planner.model.PreviousMeal

sealed class SearchFoodUiState {
    data object StandBy : SearchFoodUiState()
    data object Loading : SearchFoodUiState()
    /**
     * searchText defaults to null when a result is built without the query.
     */
    data class Success(
        val data: PreviousMeal,
        val searchText: String? = null
    ) : SearchFoodUiState()
    data class Error(
        val message: String,
        val searchText: String? = null
    ) : SearchFoodUiState()
}
