/*
 * One-shot actions for the diet result screen: an info dialog with a message, FAQs as string
 * pairs, and three navigation targets.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.uiState

sealed class EditDietResultUiEvent {
    data class ShowInfoDialog(val message: String): EditDietResultUiEvent()

    data object NavigateToPreviousStep : EditDietResultUiEvent()

    data object NavigateToAdvancedSettings : EditDietResultUiEvent()

    data class ShowFAQs(val content: ArrayList<Pair<String, String>>): EditDietResultUiEvent()

    data object NavigateBack : EditDietResultUiEvent()
}
