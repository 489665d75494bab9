/*
 * Holds the status and error text of a workout deletion. The companion factories each build a
 * fresh state, so every update drops any earlier error, and setting an error always marks the
 * status FAIL.
 */
package com.dranelia.method.ui.uimodel

import com.dranelia.method.common.compose.utils.ScreenState

data class DeleteMyWorkoutUiState(
    val status: ScreenState = ScreenState.NONE,
    val errorMessage: String? = null
) {
    companion object {
        fun default(): DeleteMyWorkoutUiState = DeleteMyWorkoutUiState()

        fun updateStatus(status: ScreenState): DeleteMyWorkoutUiState =
            DeleteMyWorkoutUiState(status = status)

        fun updateErrorMessage(errorMessage: String?): DeleteMyWorkoutUiState =
            DeleteMyWorkoutUiState(status = ScreenState.FAIL, errorMessage = errorMessage)
    }
}
