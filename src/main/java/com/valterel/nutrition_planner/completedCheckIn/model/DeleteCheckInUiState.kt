/*
 * Tracks a check-in deletion as idle, in progress, succeeded, or failed with a message.
 */
package com.valterel.nutrition_planner.completedCheckIn.model

sealed class DeleteCheckInUiState {
    data object StandBy : DeleteCheckInUiState()
    data object Loading : DeleteCheckInUiState()
    data object Success: DeleteCheckInUiState()
    data class Error(val message: String): DeleteCheckInUiState()
}
