/*
 * Sealed set of screen states, either carrying SetupDietUiData for display or signalling a one-off
 * action such as an alert, dialog or navigation; a when over it can be exhaustive.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet.uiState

import androidx.annotation.StringRes
import com.valterel.nutrition_planner.editDiet.setupDiet.uiData.SetupDietUiData

sealed class EditDietUiState {
    data object Loading : EditDietUiState()
    /**
     * The alert message is a string resource ID, unlike ShowInfoDialog, which carries ready text.
     */
    data class ShowAlert(@StringRes val messageResId: Int) : EditDietUiState()
    data class Success(val uiData: SetupDietUiData) : EditDietUiState()
    /**
     * Error keeps the full SetupDietUiData alongside an optional message that defaults to null.
     */
    data class Error(val uiData: SetupDietUiData, val message: String? = null) : EditDietUiState()
    data object FinishActivity : EditDietUiState()
    data object NavigateToPreviousTab : EditDietUiState()
    data object NavigateToResultTab : EditDietUiState()
    data object ShowFatCalculator : EditDietUiState()
    data class ShowInfoDialog(val message: String) : EditDietUiState()
    data object ShowFAQs : EditDietUiState()
    data object StandBy : EditDietUiState()
}
