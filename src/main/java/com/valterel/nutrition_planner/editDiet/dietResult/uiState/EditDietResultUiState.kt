/*
 * Screen state for the diet result: idle standby, loading, success carrying the
 * EditDietResultUiData to render, or a save error with its message. Being sealed, it lets a when
 * expression cover every case.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.uiState

import com.valterel.nutrition_planner.editDiet.dietResult.uiData.EditDietResultUiData

sealed class EditDietResultUiState {
    /**
     * Standby - do nothing
     */
    data object StandBy : EditDietResultUiState()

    /**
     * Loading state
     */
    data object Loading : EditDietResultUiState()

    data class Success(
        val uiData: EditDietResultUiData
    ) : EditDietResultUiState()

    /**
     * Data saving states
     */
    data class SaveError(val message: String) : EditDietResultUiState()
}
