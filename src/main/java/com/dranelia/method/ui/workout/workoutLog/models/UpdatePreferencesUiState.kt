/*
 * Outcome of saving preferences: idle, succeeded, in progress, or failed with a message.
 */
package com.dranelia.method.ui.workout.workoutLog.models

sealed class UpdatePreferencesUiState {
    data object StandBy : UpdatePreferencesUiState()
    data object Success : UpdatePreferencesUiState()
    data object Loading : UpdatePreferencesUiState()
    data class Error(val message: String) : UpdatePreferencesUiState()
}
