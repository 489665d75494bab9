/*
 * Models the About screen's states: idle, a request to move to the next tab, loaded form data, or
 * data with flagged fields.
 */
package com.valterel.nutrition_planner.editDiet.about.uiState

import com.valterel.nutrition_planner.editDiet.about.uiData.EditAboutUiData

sealed class EditAboutUiState {
    object StandBy: EditAboutUiState()
    object NavigateToNextTab: EditAboutUiState()
    data class Success(val uiData: EditAboutUiData): EditAboutUiState()
    /**
     * Because errorTypes is a Set, each field is flagged at most once, though several fields can
     * be flagged together.
     */
    data class Error(val uiData: EditAboutUiData, val errorTypes: Set<EditAboutErrorType>) : EditAboutUiState()
}
