/*
 * Models load status as Loading, Success, Refreshing or Failed; only Failed carries data, a
 * nullable error message.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms.model

sealed class ViewAllProgramsUiState {
    data object Loading : ViewAllProgramsUiState()
    data object Success : ViewAllProgramsUiState()
    data object Refreshing : ViewAllProgramsUiState()
    data class Failed(val errorMsg: String?): ViewAllProgramsUiState()
}
