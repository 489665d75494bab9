/*
 * Models the screen's load status: loading, success, refreshing, or failed with an error message
 * that may be null.
 */
package com.dranelia.method.ui.viewAllPrograms.model

sealed class ViewAllProgramsUiState {
    data object Loading: ViewAllProgramsUiState()
    data object Success: ViewAllProgramsUiState()
    data object Refreshing: ViewAllProgramsUiState()
    data class Failed(val errorMsg: String?): ViewAllProgramsUiState()
}
