/*
 * Sealed UI state that follows a preferences update through standby, loading, success, or an error
 * carrying a message.
 */
package com.dranelia.method.ui.workout.workoutLog.restTimer

import androidx.compose.runtime.Stable

@Stable
sealed class UpdatePreferencesUiState{
    @Stable
    data object StandBy : UpdatePreferencesUiState()
    @Stable
    data object Loading : UpdatePreferencesUiState()
    @Stable
    data object Success : UpdatePreferencesUiState()
    @Stable
    data class Error(val message: String): UpdatePreferencesUiState()
}
